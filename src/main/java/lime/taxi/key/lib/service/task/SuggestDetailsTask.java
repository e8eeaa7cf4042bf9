/*
 * Builds detail suggestions for a chosen address. For a LimeAddress it asks the server for details
 * and turns each returned item into either a comment suggestion or a full address suggestion. If
 * that yields nothing, or the address is any other type, a fixed list of seven comment phrases is
 * used instead. The request carries the stored auth record from settings.
 */
package lime.taxi.key.lib.service.task;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimePlaceAddress;
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest;
import lime.taxi.key.lib.ngui.address.suggest.LimeSuggest;
import lime.taxi.key.lib.ngui.address.suggest.SuggestPart;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

public class SuggestDetailsTask implements Runnable{

    public List<SuggestPart> suggestions = new ArrayList<>();
    private final Address address;
    private boolean preferBuilding = false;

    public SuggestDetailsTask(Address address, Boolean preferBuilding) {
        this.address=address;
        // Because the Boolean is unboxed here, a null argument throws NullPointerException.
        this.preferBuilding = preferBuilding;
    }

    public void run() {

        if (address instanceof LimeAddress) {
            LimeAddress adr = (LimeAddress)address;
            ParamReqSuggestAdrDetail req = new ParamReqSuggestAdrDetail();
            req.setAuthrec(SessionController.getInstance().getSettings().getAuthRec() );
            // The building id is sent only for a LimePlaceAddress with a nonzero building id when
            // the caller prefers the building. Otherwise the address's own type and index are
            // sent.
            if ((adr instanceof LimePlaceAddress) && adr.getAddressInfo().getBuildingId()!=0 && preferBuilding) {
                req.setType("building");
                req.setIdx( adr.getAddressInfo().getBuildingId() );
            } else {
                req.setType(adr.getAddressInfo().getType());
                req.setIdx(adr.getAddressInfo().getIdx());
            }

            suggestions.addAll( toSuggestParts( SessionController.getInstance().getSuggestAddressDetails(req)) );
            // The defaults only fill a list that is still empty, so server results and the fixed
            // phrases never appear together.
            if (suggestions.isEmpty()) {
                addDefaultSuggestions();
            }
        } else {
            addDefaultSuggestions();
        }

    }


    private List<SuggestPart> toSuggestParts(List<RespAddressInfo> resp ) {

        List<SuggestPart> list = new ArrayList<>();
        for (RespAddressInfo come: resp) {
            // Items of type detailbuilding or detailplace become comment suggestions showing only
            // their first line. Every other item keeps its full address info as a LimeSuggest.
            if (come.getType().equals("detailbuilding") || come.getType().equals("detailplace")) {
                list.add( new CommentSuggest(come.getFirstLine()) );
            } else {
                list.add( new LimeSuggest(come, null) );
            }

        }
        return list;
    }


    /**
     * Appends the phrases in a fixed order: five entrance numbers, then a barrier hint, then a
     * private house.
     */
    private void addDefaultSuggestions(){

        suggestions.add(new CommentSuggest("подъезд 1")) ;
        suggestions.add(new CommentSuggest("подъезд 2")) ;
        suggestions.add(new CommentSuggest("подъезд 3")) ;
        suggestions.add(new CommentSuggest("подъезд 4")) ;
        suggestions.add(new CommentSuggest("подъезд 5")) ;
        suggestions.add(new CommentSuggest("к шлагбауму")) ;
        suggestions.add(new CommentSuggest("частный дом")) ;

    }

}
