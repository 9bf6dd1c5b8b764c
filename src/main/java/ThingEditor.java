/*
 * Builds a window that edits one "thing" element of the game XML held in theEl. The constructor
 * fills text fields, spinners, a location combo box and flag checkboxes from the element's
 * children, then registers this editor as listener on each of them. After that, every edit comes
 * back through one of three callbacks: handleDocUpdate for text, stateChanged for spinners and
 * checkboxes, and actionPerformed for the location choice and the button. Each callback matches
 * the event against the stored controls and writes the value to the child tag paired with that
 * control.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import org.jdom.Element;

public class ThingEditor extends ElementEditor {
   /**
    * The Documents are kept instead of the text fields so that handleDocUpdate can pair each one
    * with its child tag name.
    */
   private Document dName,dNoun,dAdj,dDesc,dOutofammo;
   private JSpinner iHp,iValue,iSize,iWeight,iCarryease,iAmmo;
   private JComboBox iLoc;
   private JCheckBox iPickupable,iVisible,iTreasure,iFlammable,
      iInflammable,iOnfire,iPoisonous,iWeapon,iFood,iDrink,iClothing,
      iWorn,iTable,iBox,iOpen,iTurnonable,iOn;

   public ThingEditor(Element element, GameEditor ge) {
      super(element,ge,false);

      // Draws the entries of the location combo box. It gets the shared GameEditor so it can look
      // at the game.
      EntityRenderer renderer=new EntityRenderer(false,gameEd);

      JTextField tName,tNoun,tAdj,tDesc,tOutofammo;

      // JDOM's getChildText returns null for a missing child, and a JTextField built from null
      // starts empty.
      tName=new JTextField(theEl.getChildText("name"));
      dName=tName.getDocument();
      // The editor itself is the listener, so each change to this field reaches handleDocUpdate.
      dName.addDocumentListener(this);

      tNoun=new JTextField(theEl.getChildText("noun"));
      dNoun=tNoun.getDocument();
      dNoun.addDocumentListener(this);

      tAdj=new JTextField(theEl.getChildText("adj"));
      dAdj=tAdj.getDocument();
      dAdj.addDocumentListener(this);

      tDesc=new JTextField(theEl.getChildText("desc"));
      dDesc=tDesc.getDocument();
      dDesc.addDocumentListener(this);

      tOutofammo=new JTextField(theEl.getChildText("outofammo"));
      dOutofammo=tOutofammo.getDocument();
      dOutofammo.addDocumentListener(this);

      // Each spinner is created from its child tag name and three numbers. stateChanged later
      // writes its value back under the same tag.
      iHp=newSpinner("hp",100,0,9999);
      iValue=newSpinner("value",0,0,9999);
      iSize=newSpinner("size",0,0,100);
      iWeight=newSpinner("weight",0,0,100);
      iCarryease=newSpinner("carryease",0,0,100);
      iAmmo=newSpinner("ammo",0,0,9999);

      // Candidate locations are rooms, then monsters, then things, in document order. For example,
      // 2 rooms, 1 monster and 3 things give 6 entries, or 7 once the null is added below.
      ArrayList<Element> allLocs=new ArrayList<>(gameEd.gameRoot.getChildren("room"));
      allLocs.addAll(gameEd.gameRoot.getChildren("monster"));
      allLocs.addAll(gameEd.gameRoot.getChildren("thing"));
      // Putting null at index 0 makes "no location" the first choice. Choosing it removes the loc
      // value in actionPerformed.
      allLocs.add(0,null);
      iLoc=new JComboBox<>(new DefaultComboBoxModel(allLocs.toArray()));
      iLoc.setRenderer(renderer);
      // The loc child holds an element number, and this looks up the matching element to select.
      // The listener is attached only afterwards, so this first selection does not fire
      // "changeloc".
      iLoc.setSelectedItem(gameEd.getElementByNumber(theEl.getChildText("loc")));
      iLoc.addActionListener(this);
      iLoc.setActionCommand("changeloc");

      // Each flag checkbox is tied to the child tag of the same name, which stateChanged updates.
      iPickupable=newFlag("pickupable");
      iVisible=newFlag("visible");
      iTreasure=newFlag("treasure");
      iFlammable=newFlag("flammable");
      iInflammable=newFlag("inflammable");
      iOnfire=newFlag("onfire");
      iPoisonous=newFlag("poisonous");
      iWeapon=newFlag("weapon");
      iFood=newFlag("food");
      iDrink=newFlag("drink");
      iClothing=newFlag("clothing");
      iWorn=newFlag("worn");
      iTable=newFlag("table");
      iBox=newFlag("box");
      iOpen=newFlag("open");
      iTurnonable=newFlag("turnonable");
      iOn=newFlag("on");

      JButton button=new JButton("Delete");
      button.setActionCommand("delete");
      button.addActionListener(this);

      JPanel mainPanel=new JPanel(); mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
      {
         // The 5x4 grid is exactly full: four text rows plus six spinner rows make 10
         // label/control pairs, which is 20 cells.
         JPanel p=new JPanel(); p.setLayout(new GridLayout(5,4));
         {
            p.add(new JLabel("Name of this thing:"));
            p.add(tName);
            p.add(new JLabel("Adjective:"));
            p.add(tAdj);
            p.add(new JLabel("Noun:"));
            p.add(tNoun);
            p.add(new JLabel("Description of thing:"));
            p.add(tDesc);

            p.add(new JLabel("Hitpoints:"));
            p.add(iHp);
            p.add(new JLabel("Score for picking up:"));
            p.add(iValue);
            p.add(new JLabel("Size:"));
            p.add(iSize);
            p.add(new JLabel("Weight:"));
            p.add(iWeight);
            p.add(new JLabel("Difficulty to carry:"));
            p.add(iCarryease);
            p.add(new JLabel("Ammunition:"));
            p.add(iAmmo);
         }
         mainPanel.add(p);

         // 2x2 grid: two label/control pairs.
         p=new JPanel(); p.setLayout(new GridLayout(2,2));
         {
            p.add(new JLabel("Message printed when out of ammunition:"));
            p.add(tOutofammo);
            p.add(new JLabel("Initial location of this thing:"));
            p.add(iLoc);
         }
         mainPanel.add(p);

         // The 6x6 grid holds the header label and a blank filler panel, then 17 label/checkbox
         // pairs: 2 + 34 = 36 cells.
         p=new JPanel(); p.setLayout(new GridLayout(6,6));
         {
            p.add(new JLabel("Thing flags:"));
            p.add(new JPanel());
            p.add(new JLabel("Pickupable:"));
            p.add(iPickupable);
            p.add(new JLabel("Visible:"));
            p.add(iVisible);
            p.add(new JLabel("Treasure:"));
            p.add(iTreasure);
            p.add(new JLabel("Flammable:"));
            p.add(iFlammable);
            p.add(new JLabel("Inflammable:"));
            p.add(iInflammable);
            p.add(new JLabel("On fire:"));
            p.add(iOnfire);
            p.add(new JLabel("Poisonous:"));
            p.add(iPoisonous);
            p.add(new JLabel("Weapon:"));
            p.add(iWeapon);
            p.add(new JLabel("Food:"));
            p.add(iFood);
            p.add(new JLabel("Drink:"));
            p.add(iDrink);
            p.add(new JLabel("Clothing:"));
            p.add(iClothing);
            p.add(new JLabel("Being worn:"));
            p.add(iWorn);
            p.add(new JLabel("Table:"));
            p.add(iTable);
            p.add(new JLabel("Box:"));
            p.add(iBox);
            p.add(new JLabel("Currently open:"));
            p.add(iOpen);
            p.add(new JLabel("Turnonable:"));
            p.add(iTurnonable);
            p.add(new JLabel("Turned on:"));
            p.add(iOn);
         }
         mainPanel.add(p);
      }
      getContentPane().add(mainPanel);
      getContentPane().add(button,java.awt.BorderLayout.SOUTH);

      pack();
      // Keeps the height that pack computed and widens the window to a fixed 600 pixels.
      setSize(600,(int)getSize().getHeight());
      setLocation(10,10);
   }

   /**
    * The title comes from the name child. When that child is absent, the title is "New Thing".
    */
   protected void updateWindowName() {
      String name=theEl.getChildText("name");
      if(name==null) name="New Thing";
      this.setTitle(name);
   }

   /**
    * Every document change arrives here and is offered to all five document/tag pairs. The title
    * is refreshed after the name step so that it follows the name as it is typed.
    */
   public void handleDocUpdate(DocumentEvent e) {
      updateDocumentAfterEvent(e,dName,"name");
      updateWindowName();
      
      updateDocumentAfterEvent(e,dNoun,"noun");
      updateDocumentAfterEvent(e,dAdj,"adj");
      updateDocumentAfterEvent(e,dDesc,"desc");
      updateDocumentAfterEvent(e,dOutofammo,"outofammo");
   }
   /**
    * The base class sees every action first. Only "changeloc" is handled here.
    */
   public void actionPerformed(ActionEvent e) {
      super.actionPerformed(e);
       // The null entry clears loc. Otherwise the chosen element's "number" attribute is stored,
       // which is the same value the constructor resolves through getElementByNumber.
       if(e.getActionCommand().equals("changeloc")) {
           if(iLoc.getSelectedItem()==null)
               setChildText(theEl,"loc",null);
           else
               setChildText(theEl,"loc",((Element)iLoc.getSelectedItem()).getAttributeValue("number"));
       }
   }
   /**
    * Every spinner and checkbox change arrives here and is offered to each control/tag pair in
    * turn.
    */
   public void stateChanged(ChangeEvent e) {
      updateSpinnerAfterEvent(e,iHp,"hp");
      updateSpinnerAfterEvent(e,iValue,"value");
      updateSpinnerAfterEvent(e,iSize,"size");
      updateSpinnerAfterEvent(e,iWeight,"weight");
      updateSpinnerAfterEvent(e,iCarryease,"carryease");
      updateSpinnerAfterEvent(e,iAmmo,"ammo");
      
      updateFlagAfterEvent(e,iPickupable,"pickupable");
      updateFlagAfterEvent(e,iVisible,"visible");
      updateFlagAfterEvent(e,iTreasure,"treasure");
      updateFlagAfterEvent(e,iFlammable,"flammable");
      updateFlagAfterEvent(e,iInflammable,"inflammable");
      updateFlagAfterEvent(e,iOnfire,"onfire");
      updateFlagAfterEvent(e,iPoisonous,"poisonous");
      updateFlagAfterEvent(e,iWeapon,"weapon");
      updateFlagAfterEvent(e,iFood,"food");
      updateFlagAfterEvent(e,iDrink,"drink");
      updateFlagAfterEvent(e,iClothing,"clothing");
      updateFlagAfterEvent(e,iWorn,"worn");
      updateFlagAfterEvent(e,iTable,"table");
      updateFlagAfterEvent(e,iBox,"box");
      updateFlagAfterEvent(e,iOpen,"open");
      updateFlagAfterEvent(e,iTurnonable,"turnonable");
      updateFlagAfterEvent(e,iOn,"on");
   }
}
