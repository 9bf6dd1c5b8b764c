/*
 * Shows an editor for a verb-mapping element whose old and new verbs are held as attributes rather
 * than child elements. Edits in either text field are written back through
 * updateDocumentToAttributeAfterEvent, and a Delete button sends the "delete" command to the
 * inherited action handling.
 */
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import org.jdom.Element;

public class NewVerbEditor extends ElementEditor {

    private Document dOld, dNew;

    public NewVerbEditor(final Element theEl, GameEditor gameEd) {
        super(theEl, gameEd, false);

        final JTextField fOld = new JTextField(theEl.getAttributeValue("oldverb"));
        final JTextField fNew = new JTextField(theEl.getAttributeValue("newverb"));
        this.dOld = fOld.getDocument();
        this.dNew = fNew.getDocument();

        final JButton delButton = new JButton("Delete");
        delButton.setActionCommand("delete");
        delButton.addActionListener(this);

        dOld.addDocumentListener(this);
        dNew.addDocumentListener(this);

        // Five components on 1 row put both label and field pairs and the Delete button side by
        // side.
        this.getContentPane().setLayout(new GridLayout(1, 5));
        this.getContentPane().add(new JLabel("Old verb:"));
        this.getContentPane().add(fOld);
        this.getContentPane().add(new JLabel("New verb:"));
        this.getContentPane().add(fNew);
        this.getContentPane().add(delButton);

        this.pack();
        this.setLocation(10, 10);
    }

    protected void updateWindowName() {
        this.setTitle("NewVerb Editor");
    }
    
    /**
     * Both attribute names are offered for every document event, since this editor has only these
     * two text fields.
     */
    public void handleDocUpdate(DocumentEvent e) {
        updateDocumentToAttributeAfterEvent(e, dOld, "oldverb");
        updateDocumentToAttributeAfterEvent(e, dNew, "newverb");
    }

    /**
     * There are no spinners or checkboxes here, so change events need no handling.
     */
    public void stateChanged(ChangeEvent ce) {
    }

}
