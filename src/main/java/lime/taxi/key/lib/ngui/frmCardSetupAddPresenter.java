/*
 * Turns a card registration response into a success flag and a short display message, and keeps
 * the raw response alongside them.
 */
package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.web.RegisterCardSBRFResp;

public class frmCardSetupAddPresenter {

    public static class ResultRegisterCard {
        public boolean success;
        public String message;
        public RegisterCardSBRFResp response;
    }

    public ResultRegisterCard parseResponse(RegisterCardSBRFResp response) {
        ResultRegisterCard resultRegisterCard = new ResultRegisterCard();
        // Success needs a non-null response with errorCode 0 and a null error.
        resultRegisterCard.success = response != null && response.errorCode == 0 && response.error == null;
        if (response != null && response.info != null && !"".equals(response.info)) {
            int periodPos = response.info.indexOf(".");
            int commaPos = response.info.indexOf(",");
            // Cuts at the first comma if there is one, otherwise at the first period: "A. B, C"
            // gives "A. B", and "Done. Next" gives "Done".
            if (periodPos >= 0 || commaPos >= 0) {
                resultRegisterCard.message = response.info.substring(0, commaPos >= 0 ? commaPos : periodPos);
            } else {
                resultRegisterCard.message = response.info;
            }
        }
        resultRegisterCard.response = response;
        return resultRegisterCard;
    }
}
