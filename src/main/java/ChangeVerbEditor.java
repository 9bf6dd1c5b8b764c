import org.jdom.Element;

/**
 * Edits one changed verb; a changeverb holds the same two attributes as a newverb.
 */
public class ChangeVerbEditor extends NewVerbEditor {

    public ChangeVerbEditor(final Element theEl, GameEditor gameEd) {
        super(theEl, gameEd);
    }

    protected void updateWindowName() {
        this.setTitle("ChangeVerb Editor");
    }

}
