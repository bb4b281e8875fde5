/*
 * Renders each roster entry as one shared panel: a name label in the center carries a presence
 * icon, and an east label shows an extra icon when the item has an avatar. The constructor loads
 * the icon pictures and reads two colors from a fresh List. getListCellRendererComponent then
 * reconfigures the same labels for each item and returns this panel, so it reflects only the
 * latest call. All labels, icons and colors are static, so every instance shares them, and each
 * constructor call reloads the pictures.
 */
package unnamed;

import com.sydavan.api.Presence;
import com.sydavan.api.RosterItem;
import com.sun.lwuit.Component;
import com.sun.lwuit.List;

import java.io.IOException;

public final class RosterCellRenderer
        extends Panel
        implements ListRenderer
{
    private static final Label focusComponent = new Label("");
    
    private static final Label nameLabel = new Label("");
    private static final Label sydavanLabel = new Label("");
    
    private static Picture offlineIcon;
    private static Picture xaIcon;
    private static Picture awayIcon;
    private static Picture dndIcon;
    private static Picture availableIcon;
    private static Picture chatIcon;
    private static Picture sydavanIcon;
    
    private static int unselectedColor;
    private static int selectedColor;
    
    public RosterCellRenderer()
    {
        // If one load throws, the remaining loads in this block are skipped and those icon fields
        // keep their earlier values, null on the first construction.
        try {
            offlineIcon = Picture.fromResource("/offline.png");
            xaIcon = Picture.fromResource("/xa.png");
            awayIcon = Picture.fromResource("/away.png");
            dndIcon = Picture.fromResource("/dnd.png");
            availableIcon = Picture.fromResource("/available.png");
            chatIcon = Picture.fromResource("/chat.png");
            sydavanIcon = Picture.fromResource("/sydavan.png");
        } catch (IOException ex) {
            System.err.println(ex);
        }          
        setLayout(new BorderLayout());
        addComponent("Center", nameLabel);
        addComponent("East", sydavanLabel);
        a_10().b(0,0,0,0);
        // This List is created only to supply the unselected and selected colors used for every
        // cell.
        List l = new List();
        unselectedColor = l.a_10().b;
        selectedColor = l.c_3().b;
        focusComponent.a_10().a(selectedColor);
    }
    
    /**
     * {@inheritDoc}
     */
    public Component getListCellRendererComponent(
            Object roster, int index, boolean isSelected)
    {
        RosterItem item = (RosterItem) roster;
        
        nameLabel.setText(item.toString());
        // The label and the panel get the same color, chosen again on every call, so a shared
        // component never keeps the previous cell's highlight.
        nameLabel.a_10().a(isSelected ? selectedColor : unselectedColor);
        a_10().a(isSelected ? selectedColor : unselectedColor);
        
        // A null best presence, or any availability outside 1 to 5, falls back to offlineIcon;
        // availability 2, for example, selects availableIcon.
        Picture icon = null;
        Presence p = item.getBestPresence();
        if (p != null) {
            if (p.availability == 5)
                icon = xaIcon;
            else if (p.availability == 4)
                icon = awayIcon;
            else if (p.availability == 3)
                icon = dndIcon;
            else if (p.availability == 2)
                icon = availableIcon;
            else if (p.availability == 1)
                icon = chatIcon;
            else
                icon = offlineIcon;
        } else
            icon = offlineIcon;

        // When otherResource is set, a 34 by 16 picture holds the presence icon at x 0 and
        // availableIcon at x 18.
        if (item.otherResource == null) {
            nameLabel.setIcon(icon);
        } else {
            // Draw the available icon next to the presence icon
            Picture compositeIcon = Picture.create(
                    34, 
                    16);
            
            compositeIcon.getGraphics().drawPicture(icon, 0, 0);
            compositeIcon.getGraphics().drawPicture(availableIcon, 18, 0);
            nameLabel.setIcon(compositeIcon);
        }
        
        // The icon is cleared explicitly in the else branch because the label is shared; otherwise
        // the previous item's icon would remain.
        if (item.avatar != null) {
            sydavanLabel.setIcon(sydavanIcon);
            sydavanLabel.a_10().a(isSelected ? selectedColor : unselectedColor);
        } else {
            sydavanLabel.setIcon(null);
        }
            
        
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public Component getFocusComponent() {
        return focusComponent;
    }    
}
