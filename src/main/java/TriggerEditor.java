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
 * Editor for a trigger; the element's own tag name is the trigger type, and the type-specific
 * controls come from the base class.
 */
public class TriggerEditor extends CountdownElementEditor {
   private JCheckBox iFirstonly;

   public TriggerEditor(Element element, GameEditor ge) {
      super(element,ge);
      // Each entry registers a tag name, plus optional attribute, label and a number passed to the
      // base class; "onhpbelow" takes two attribute/label pairs.
      addNewData("oneveryturn");
      addNewData("onjump");
      addNewData("onexamine","target","Thing being examined:",7);
      addNewData("onsmell","target","In room:",5);
      addNewData("onlisten","target","In room:",5);
      addNewData("oncommand",null,"Command:",1);
      addNewData("onenter","target","On entering:",5);
      addNewData("onexit","target","On leaving:",5);
      addNewData("onpickup","target","Thing picked up:",7);
      addNewData("onputdown","target","Thing put down:",7);
      addNewData("onopen","target","Thing opened:",3);
      addNewData("onclose","target","Thing closed:",3);
      addNewData("onturnon","target","Thing turned on:",3);
      addNewData("onturnoff","target","Thing turned off:",3);
      addNewData("onwear","target","Thing worn:",3);
      addNewData("onunwear","target","Thing unworn:",3);
      addNewData("onignite","target","Thing set on fire:",7);
      addNewData("ondouse","target","Thing doused:",7);
      addNewData("oneat","target","Thing eaten:",3);
      addNewData("ondrink","target","Thing drunk:",3);
      addNewData("onkill","target","Monster killed:",4);
      addNewData("onscoreabove","score","Score:",2);
      addNewData("onhpbelow","target","When HP of:",7,"hp","falls below:",2);
      addNewData("onturn","turn","On turn number:",2);
      addNewData("onattack","target","Monster attacked:",7);
      addNewData("onhit","target","Monster hit:",7);
      addNewData("onpoison","target","Monster poisoned:",4);
      addNewData("onwield","target","Weapon wielded:",3);
      addNewData("onunwield","target","Weapon unwielded:",3);
      addNewData("onlock","connection","Connection:",6);
      addNewData("onunlock","connection","Connection:",6);

      // Title is set from the tag name, which is already present in the element.
      updateWindowName();

      controlPanel=new JPanel(); controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
      // These must exist before resetControls builds the type-specific controls into them.
      controls=new ArrayList<>();
      iType=new JComboBox<>(new DefaultComboBoxModel(data.keySet().toArray()));
      String dName=theEl.getName();
      // An element whose tag is not a known type is renamed to the first registered key, so the
      // combo box always has a valid selection.
      if(!data.containsKey(dName)) {
         // The first key depends on the map's iteration order, not necessarily the first call
         // above.
         dName=(String)data.keySet().toArray()[0];
         theEl.setName(dName);
      }
      iType.setSelectedItem(dName);
      resetControls();
      // The listener is added after setting the initial type so opening the editor does not fire
      // "changetype".
      iType.addActionListener(this);
      iType.setActionCommand("changetype");

      iFirstonly=new JCheckBox();
      // A missing attribute counts as false; only the exact text "true" selects the box.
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
      // The content pane is switched to a vertical box, so the SOUTH constraint on the button has
      // no effect and the button simply goes last.
      getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
      getContentPane().add(mainPanel);
      getContentPane().add(controlPanel);
      getContentPane().add(button,java.awt.BorderLayout.SOUTH);

      pack();
      setLocation(10,10);
   }

   protected void updateWindowName() {
      String name=theEl.getName();
      this.setTitle("Trigger: "+name);
   }

   public void stateChanged(ChangeEvent e) {
      // The base class handles its own controls first; the checkbox is checked by source because
      // several controls share this listener.
      super.stateChanged(e);
      if(e.getSource()==iFirstonly) {
         // Both states are written out explicitly, so an unchecked box leaves "false" rather than
         // removing the attribute.
         theEl.setAttribute("firstonly",iFirstonly.isSelected()?"true":"false");
      }
   }
}
