/*
 * Passes a card registration reply together with card data, card info, session id and token to
 * registerCardSbrf. The outcome is stored in result. The inputs are fixed at construction, so each
 * run repeats the same request.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class RegisterCardTask implements Runnable
{

	private ParamRespRegisterCard	response;
	private String					cardData;
	private String					cardInfo;
	private String					sessionId;
	private String					token;

	public RegisterCardSBRFResp		result;

	public RegisterCardTask(ParamRespRegisterCard response, String cardData, String cardInfo, String sessionId, String token)
	{
		super();
		this.response = response;
		this.cardData = cardData;
		this.cardInfo = cardInfo;
		this.sessionId = sessionId;
		this.token = token;
	}

	@Override
	public void run()
	{
		RegisterCardSBRFResp ret = SessionController.getInstance().registerCardSbrf(response, cardData, cardInfo, sessionId, token);
		result = ret;
	}
}
