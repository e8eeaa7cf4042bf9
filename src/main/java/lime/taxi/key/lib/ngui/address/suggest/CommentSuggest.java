/*
 * A suggestion row that shows only free text: the text is the first line, the second line and the
 * icon are null, and the extra text is empty.
 */
package lime.taxi.key.lib.ngui.address.suggest;

public class CommentSuggest extends SuggestPart {

    String text;

    public CommentSuggest(String text){
        this.text=text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getFirstLine() {
        return getText();
    }

    @Override
    public String getSecondLine() {
        return null;
    }

    @Override
    public String getExtraText(){ return ""; }

    @Override
    public Integer getIconResId() {
        return null;
    }
}
