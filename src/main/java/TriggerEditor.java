/*
 * Builds a window that edits a trigger element whose XML tag name is its trigger type. The
 * constructor registers each allowed type with the base class through addNewData. It then fills a
 * type combo box from those registered keys and calls resetControls to build the per-type controls
 * into controlPanel. The order matters: data must be filled before iType is built from it, and
 * controlPanel and controls must exist before resetControls runs. The "firstonly" checkbox is
 * written to an attribute of the element in stateChanged.
 */
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import org.jdom.Element;

public class TriggerEditor extends CountdownElementEditor {
   private JCheckBox iFirstonly;

   public TriggerEditor(Element element, GameEditor ge) {
      super(element,ge);
      // Each entry registers a tag name, plus optional attribute, label and parameter type for the
      // base class; "onhpbelow" takes two attribute/label pairs.
      addNewData("oneveryturn");
      addNewData("onjump");
      addNewData("onexamine","target","Thing being examined:",aThingOrMonster);
      addNewData("onsmell","target","In room:",aRoom);
      addNewData("onlisten","target","In room:",aRoom);
      addNewData("oncommand",null,"Command:",aString);
      addNewData("onenter","target","On entering:",aRoom);
      addNewData("onexit","target","On leaving:",aRoom);
      addNewData("onpickup","target","Thing picked up:",aThingOrMonster);
      addNewData("onputdown","target","Thing put down:",aThingOrMonster);
      addNewData("onopen","target","Thing opened:",aThing);
      addNewData("onclose","target","Thing closed:",aThing);
      addNewData("onturnon","target","Thing turned on:",aThing);
      addNewData("onturnoff","target","Thing turned off:",aThing);
      addNewData("onwear","target","Thing worn:",aThing);
      addNewData("onunwear","target","Thing unworn:",aThing);
      addNewData("onignite","target","Thing set on fire:",aThingOrMonster);
      addNewData("ondouse","target","Thing doused:",aThingOrMonster);
      addNewData("oneat","target","Thing eaten:",aThing);
      addNewData("ondrink","target","Thing drunk:",aThing);
      addNewData("onkill","target","Monster killed:",aMonster);
      addNewData("onscoreabove","score","Score:",aNumber);
      addNewData("onhpbelow","target","When HP of:",aThingOrMonster,"hp","falls below:",aNumber);
      addNewData("onturn","turn","On turn number:",aNumber);
      addNewData("onattack","target","Monster attacked:",aThingOrMonster);
      addNewData("onhit","target","Monster hit:",aThingOrMonster);
      addNewData("onpoison","target","Monster poisoned:",aMonster);
      addNewData("onwield","target","Weapon wielded:",aThing);
      addNewData("onunwield","target","Weapon unwielded:",aThing);
      addNewData("onlock","connection","Connection:",aConnection);
      addNewData("onunlock","connection","Connection:",aConnection);

      updateWindowName();

      controlPanel=new JPanel(); controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
      controls=new ArrayList<>();
      // The combo lists the registered types in the iteration order of data's key set.
      iType=new JComboBox<>(new DefaultComboBoxModel(data.keySet().toArray()));
      String type=theEl.getName();
      // A tag that is not a registered type is replaced by the first key, and the element is
      // renamed to it. This keeps the element's name equal to one of the combo entries.
      if(!data.containsKey(type)) {
         type=(String)data.keySet().toArray()[0];
         theEl.setName(type);
      }
      iType.setSelectedItem(type);
      // The controls are built before the action listener is attached, so this setup does not fire
      // "changetype".
      resetControls();
      iType.addActionListener(this);
      iType.setActionCommand("changetype");

      iFirstonly=new JCheckBox();
      // A missing attribute gives null, and "true".equals(null) is false, so the box starts
      // unchecked.
      iFirstonly.setSelected("true".equals(theEl.getAttributeValue("firstonly")));
      iFirstonly.addChangeListener(this);

      JButton button=new JButton("Delete");
      button.setActionCommand("delete");
      button.addActionListener(this);

      JPanel mainPanel=new JPanel(); mainPanel.setLayout(new GridLayout(2,2));
      {
         mainPanel.add(new JLabel("Trigger type:"));
         mainPanel.add(iType);
         mainPanel.add(new JLabel("Trigger first time only:"));
         mainPanel.add(iFirstonly);
      }
      // BoxLayout stacks the type panel, the controls and the button from top to bottom. BoxLayout
      // ignores the SOUTH constraint used below, so the button simply comes last.
      getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
      getContentPane().add(mainPanel);
      getContentPane().add(controlPanel);
      getContentPane().add(button,java.awt.BorderLayout.SOUTH);

      pack();
      setLocation(10,10);
   }

   /**
    * The title shows the element's tag name, which is the trigger type.
    */
   protected void updateWindowName() {
      String name=theEl.getName();
      this.setTitle("Trigger: "+name);
   }

   /**
    * The base class handles the change first. The attribute is then always written as the string
    * "true" or "false", never removed.
    */
   public void stateChanged(ChangeEvent e) {
      super.stateChanged(e);
      if(e.getSource()==iFirstonly) {
         theEl.setAttribute("firstonly",iFirstonly.isSelected()?"true":"false");
      }
   }
}
