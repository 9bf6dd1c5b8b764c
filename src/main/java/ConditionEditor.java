/*
 * Edits one countdown condition in place: the constructor registers every condition type with its
 * attribute keys, labels and value kinds, then builds a type combo from those registered keys and
 * a checkbox that writes the not attribute. The controls for the chosen type come from the base
 * class through resetControls and the registered data, so every addNewData call has to run before
 * the combo is built from data's keys.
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

/**
 * Editor for a condition; the element's own tag name is the condition type, and the type-specific
 * controls come from the base class.
 */
public class ConditionEditor extends CountdownElementEditor {
   private JCheckBox iNot;

   public ConditionEditor(Element element, GameEditor ge) {
      super(element,ge);
      // Each call gives the tag name, then an attribute key, label and value kind; isin and
      // hpbelow give two such triples.
      addNewData("isin","target","Is this:",aThingOrMonster,"loc","in:",aThingRoomOrMonster);
      addNewData("isvisible","target","Thing visible:",aThingOrMonster);
      addNewData("isonfire","target","Thing on fire:",aThingOrMonster);
      addNewData("ispoisoned","target","Thing poisoned:",aThingOrMonster);
      addNewData("isworn","target","Thing worn:",aThing);
      addNewData("isopen","target","Thing open:",aThing);
      addNewData("ison","target","Thing turned on:",aThing);
      addNewData("islocked","connection","Connection:",aConnection);
      addNewData("hpbelow","target","When HP of:",aThingOrMonster,"hp","is below:",aNumber);
      addNewData("scoreabove","score","Score above:",aNumber);
      addNewData("chance","chance","Percent chance:",aPercentage);

      updateWindowName();

      controlPanel=new JPanel(); controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
      controls=new ArrayList<>();
      iType=new JComboBox<>(new DefaultComboBoxModel(data.keySet().toArray()));
      String type=theEl.getName();
      // An element whose name is not a registered type is renamed to the first key the map yields,
      // so the combo and the element agree from the start.
      if(!data.containsKey(type)) {
         type=(String)data.keySet().toArray()[0];
         theEl.setName(type);
      }
      iType.setSelectedItem(type);
      resetControls();
      // The listener is added after the initial selection, so that selection sends no changetype
      // action back into this editor.
      iType.addActionListener(this);
      iType.setActionCommand("changetype");

      iNot=new JCheckBox();
      // A missing not attribute reads as unticked; unticking later writes false rather than
      // removing the attribute.
      iNot.setSelected("true".equals(theEl.getAttributeValue("not")));
      iNot.addChangeListener(this);

      JButton button=new JButton("Delete");
      button.setActionCommand("delete");
      button.addActionListener(this);

      JPanel mainPanel=new JPanel(); mainPanel.setLayout(new GridLayout(2,2));
      {
         mainPanel.add(new JLabel("Condition type:"));
         mainPanel.add(iType);
         mainPanel.add(new JLabel("Condition inverted:"));
         mainPanel.add(iNot);
      }
      getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
      getContentPane().add(mainPanel);
      getContentPane().add(controlPanel);
      getContentPane().add(button);

      pack();
      setLocation(10,10);
   }

   protected void updateWindowName() {
      String name=theEl.getName();
      this.setTitle("Condition: "+name);
   }

   public void stateChanged(ChangeEvent e) {
      super.stateChanged(e);
      if(e.getSource()==iNot) {
         theEl.setAttribute("not",iNot.isSelected()?"true":"false");
      }
   }
}
