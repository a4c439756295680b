/*
 * Makes links in one JEditorPane followable: hovering a link prints its URL and activating it
 * loads the target into the same pane.
 */
package fr.weldelia.ecole.manager;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

class ActivatedHyperlinkListener implements HyperlinkListener
{
    /**
     * The pane whose pages are replaced, fixed at construction.
     */
    private JEditorPane _editorPane;

    public ActivatedHyperlinkListener(JEditorPane pane)
    {
        this._editorPane = pane;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        HyperlinkEvent.EventType type = e.getEventType();
        URL url = e.getURL();
        if (type == HyperlinkEvent.EventType.ENTERED)
            System.out.println("URL: " + url);
        else if (type == HyperlinkEvent.EventType.ACTIVATED)
        {
            // The current document is kept before setPage so that, if loading fails, the pane is
            // put back on the page it showed.
            Document oldPage = _editorPane.getDocument();
            try
            {
                _editorPane.setPage(url);
            } catch (IOException ioe)
            {
                System.out.println("Error following link");
                _editorPane.setDocument(oldPage);
            }
        }
    }
}
