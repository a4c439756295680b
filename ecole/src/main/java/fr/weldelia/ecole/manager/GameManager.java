/*
 * Runs the launcher window: it scans the Games directory for jar files holding a config.xml, lists
 * one GameButton per game on the left, and shows the selected game's name and description in a
 * central lobby with Join and Host buttons. actionPerformed handles every button and menu item; a
 * game button sets _currentGame, which Host, Join and the rules item require. launchGameAsServer
 * and launchGameAsClient start a game through Server, AIClient and HumanClient, and
 * _nbGamesLaunched, raised when a local game window opens and lowered when it closes, makes Host
 * and Join refuse while one is open.
 */
package fr.weldelia.ecole.manager;

import fr.weldelia.ecole.easygame.AIClient;
import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.HumanClient;
import fr.weldelia.ecole.easygame.LaunchableGame;
import fr.weldelia.ecole.easygame.Server;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicScrollBarUI;

public final class GameManager extends JFrame implements ActionListener
{
    private static final long serialVersionUID = 1L;
    /**
     * Relative path, so the games folder is resolved against the process's working directory.
     */
    public final static String PATH_DIRECTORY = "Games";
    public static final Color WHITE = new Color(255, 255, 255);
    /**
     * GRAY is the background of the list and of unselected buttons; BLUE marks the selected game.
     */
    public static final Color GRAY = new Color(150, 150, 150);
    public static final Color BLUE = new Color(102, 161, 202);

    // Composants graphiques
    private JButton _host, _join;
    private JPanel _gameButtonsPanel, _masterPanel, _lobby, _panelPlay;
    private JScrollPane _listGameScroll;

    // Central ( lobby )
    private JLabel _name;
    private JTextArea _description;

    // Menu bar
    private JMenuBar _menuBar;
    private JMenu _menu, _rules;
    private JMenuItem _update, _about, _rulesWebSite;

    /**
     * Number of open local game windows; Host and Join only proceed while it is 0. A server with
     * no local human opens no window and is not counted.
     */
    private int _nbGamesLaunched;
    /**
     * Selected game, or null when nothing is selected; set by a game-button click and cleared by
     * every list reload.
     */
    private InfoGame _currentGame;

    /**
     * Creates the interface, the panels, the scroll panel...
     */
    public GameManager()
    {
        _host = new JButton("Héberger");
        _join = new JButton("Rejoindre");
        _gameButtonsPanel = new JPanel();
        _listGameScroll = new JScrollPane(_gameButtonsPanel);
        _masterPanel = new JPanel(new BorderLayout());
        _lobby = new JPanel();
        _panelPlay = new JPanel();
        _name = new JLabel();
        _description = new JTextArea();
        _menuBar = new JMenuBar();
        _menu = new JMenu("Aide");
        _rules = new JMenu("Règles");
        _update = new JMenuItem("Mise à jour");
        _about = new JMenuItem("Au sujet de ...");
        _rulesWebSite = new JMenuItem("Aller sur le site");
        _nbGamesLaunched = 0;
        _currentGame = null;

        this.setSize(new Dimension(800, 600));
        this.setMinimumSize(new Dimension(400, 300));
        this.setTitle("Game Manager");
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // buildInterface lays out the components first; updateListGamesInterface then fills the
        // list from disk and clears the lobby, so the window opens with no game selected.
        buildInterface();
        updateListGamesInterface();
    }

    /**
     * Builds the interface
     */
    public void buildInterface()
    {
        // Both fonts keep the label's default family and style and change only the size: 30 points
        // for the game name, 14 for the description.
        Font fontName = new Font(_name.getFont().getName(), _name.getFont().getStyle(), 30);
        Font fontDesc = new Font(_name.getFont().getName(), _name.getFont().getStyle(), 14);
        _name.setFont(fontName);

        this.add(_masterPanel);

        // Liste verticale des jeux
        _gameButtonsPanel.setLayout(new BoxLayout(_gameButtonsPanel, BoxLayout.Y_AXIS));

        // Couleur de fond du lobby et lobby / menu de jeu
        _lobby.setLayout(new BorderLayout());
        // BEFORE_FIRST_LINE here and AFTER_LAST_LINE for the play panel below are the
        // orientation-relative names for the top and bottom of the BorderLayout.
        _lobby.add(_name, BorderLayout.BEFORE_FIRST_LINE);
        _lobby.add(_description, BorderLayout.CENTER);
        _lobby.setBackground(WHITE);

        _name.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        _host.addActionListener(this);
        _join.addActionListener(this);

        _name.setHorizontalAlignment(JLabel.CENTER);

        _description.setFont(fontDesc);
        _description.setEditable(false);
        // Non-opaque so the lobby's white background shows through the text area.
        _description.setOpaque(false);
        _description.setLineWrap(true);
        _description.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        _description.setForeground(new Color(50, 50, 50));

        _panelPlay.setBackground(GRAY);
        _panelPlay.add(_join);
        _panelPlay.add(Box.createRigidArea(new Dimension(30, 0)));
        _panelPlay.add(_host);

        _lobby.add(_panelPlay, BorderLayout.AFTER_LAST_LINE);
        _masterPanel.add(_lobby, BorderLayout.CENTER);

        _menuBar.add(_rules);
        _menuBar.add(_menu);
        _menu.add(_update);
        _menu.add(_about);
        _rules.add(_rulesWebSite);
        this.setJMenuBar(_menuBar);
        // All three menu items, like the two lobby buttons, route to actionPerformed, which tells
        // them apart by event source.
        _rulesWebSite.addActionListener(this);
        _update.addActionListener(this);
        _about.addActionListener(this);

        _listGameScroll.getVerticalScrollBar().setUnitIncrement(16);
        _listGameScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        _listGameScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Right-to-left orientation makes the scroll pane place its vertical scroll bar on the
        // left edge of the list.
        _listGameScroll.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        _listGameScroll.getVerticalScrollBar().setBackground(GRAY);
        // Overriding configureScrollBarColors sets the thumb's dark shadow, highlight and light
        // shadow colours.
        _listGameScroll.getVerticalScrollBar().setUI(new BasicScrollBarUI() {
            @Override
            protected void configureScrollBarColors()
            {
                this.thumbDarkShadowColor = Color.GRAY;
                this.thumbHighlightColor = Color.BLACK;
                this.thumbLightShadowColor = Color.BLACK;
            }
        });

        // The 135-pixel width leaves 15 pixels beyond a button's 100-pixel icon and its two
        // 10-pixel borders.
        _listGameScroll.setPreferredSize(new Dimension(135, 600));
        _masterPanel.add(_listGameScroll, BorderLayout.WEST);

    }

    /**
     * Load games in 'Games' directory
     */
    public void loadGames()
    {
        File directory = new File(PATH_DIRECTORY);
        File[] listW = directory.listFiles();
        // listFiles gives null when the directory is missing or is not a directory, and then no
        // games are listed.
        if (listW == null)
            return;

        // Only names ending in "jar" are opened; the test has no dot, so any name with that ending
        // qualifies.
        for (File f : listW)
            if (f.getName().endsWith("jar"))
                try
                {
                    JarFile jf = new JarFile(f);
                    // The config must be a root-level entry named config.xml; jars without it are
                    // closed and skipped.
                    JarEntry je = jf.getJarEntry("config.xml");
                    if (je == null)
                    {
                        jf.close();
                        continue;
                    }

                    InputStream in2 = jf.getInputStream(je);

                    XMLConfig xmlf = new XMLConfig(in2);
                    BufferedImage img = null;
                    // The image path comes from the config; if that entry is absent getFile
                    // returns null, img stays null and GameButton falls back to its placeholder.
                    InputStream in = getFile(xmlf.getImg(), jf);
                    if (in != null)
                        img = ImageIO.read(in);
                    // Only the jar's file name, not its full path, is handed to InfoGame.
                    InfoGame info = new InfoGame(xmlf, f.getName(), img);

                    GameButton b = new GameButton(info);
                    // setContentAreaFilled(false) with setOpaque(true) paints the plain background
                    // colour instead of the look and feel's button fill, so the gray and blue
                    // selection colours show.
                    b.setContentAreaFilled(false);
                    b.setOpaque(true);
                    _gameButtonsPanel.add(b);
                    b.addActionListener(this);
                    // The jar is closed only after its config and image have been read, since
                    // entry streams depend on the open JarFile.
                    jf.close();
                } catch (IOException e1)
                {
                    // An IOException on one jar drops only that game; the loop goes on with the
                    // next file.
                    e1.printStackTrace();
                }
    }

    /**
     * Returns a stream over the named entry of jf, or null when the entry is missing or cannot be
     * opened; the stream can only be read while jf stays open.
     */
    public InputStream getFile(String imgLink, JarFile jf)
    {
        JarEntry file = jf.getJarEntry(imgLink);
        if (file == null)
            return null;
        InputStream in = null;
        try
        {
            in = jf.getInputStream(file);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return in;
    }

    private void erreurNullGame()
    {
        JOptionPane.showMessageDialog(null, "Aucun jeu n'a été sélectionné", "Sélectionner un jeu", JOptionPane.INFORMATION_MESSAGE);
    }

    private void erreurNbGames()
    {
        JOptionPane.showMessageDialog(null, "Un jeu est en cours", "Erreur jeu en cours", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Recolours the list so only buttons whose game name equals the selected game's name are blue;
     * names are compared, so two games sharing a name would both be highlighted. Does nothing when
     * no game is selected.
     */
    private void updateColorButton()
    {
        if (_currentGame == null)
            return;
        for (Component c : _gameButtonsPanel.getComponents())
        {
            // The cast holds because loadGames adds nothing but GameButtons to this panel.
            GameButton button = (GameButton) c;
            button.setBackground(GRAY);
            if (button.getInfo().getName().equals(_currentGame.getName()))
                button.setBackground(BLUE);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {

        // Dispatches on the event source: a game button selects that game; Host and Join need a
        // selected game and no running game, showing erreurNullGame or erreurNbGames otherwise;
        // the rules item also needs a selection.
        if (ae.getSource() instanceof GameButton)
        {
            GameButton jb = (GameButton) ae.getSource();

            InfoGame info = jb.getInfo();
            _description.setText(info.getDescription());
            _name.setText(info.getName());
            // Float division after the int subtraction: in an 800-pixel window a 10-character name
            // gives (400 - 100) / 800 = 0.375; a long enough name makes it negative.
            float xPos = (float) (this.getWidth() / 2 - info.getName().length() * 10) / this.getWidth();
            _name.setAlignmentX(xPos);
            _currentGame = info;
            // Every button is reset to gray first so the previous selection loses its highlight.
            for (Component c : _gameButtonsPanel.getComponents())
                c.setBackground(GRAY);
            jb.setBackground(BLUE);
        } else if (ae.getSource().equals(_host))
            if (_currentGame != null)
                if (_nbGamesLaunched == 0)
                    new HostPanel(this, _currentGame).setVisible(true);
                else
                    erreurNbGames();
            else
                erreurNullGame();
        else if (ae.getSource().equals(_join))
            if (_currentGame != null)
                if (_nbGamesLaunched == 0)
                    new JoinPanel(this, _currentGame).setVisible(true);
                else
                    erreurNbGames();
            else
                erreurNullGame();
        else if (ae.getSource().equals(_update))
            try
            {
                // UpdateDialog's constructor may throw IOException, which is only printed, and
                // then no dialog opens.
                new UpdateDialog(this).setVisible(true);
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
        else if (ae.getSource().equals(_rulesWebSite))
            if (_currentGame != null)
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The browser is built later on the event thread and reads _currentGame at
                        // that moment, not at the click.
                        new MiniBrowser(_currentGame);
                    }
                });
            else
                erreurNullGame();
        else if (ae.getSource().equals(_about))
        {
            JOptionPane.showMessageDialog(null, "Game Manager:\nSite de téléchargement: http://downloads.example/");
        }

    }

    /**
     * Clears the selection and the lobby text; a reload calls it first so no game from the old
     * list stays selected.
     */
    private void reinitCurrentGame()
    {
        _currentGame = null;
        _name.setText("");
        _description.setText("");
    }

    public void updateListGamesInterface()
    {
        reinitCurrentGame();
        // Old buttons are removed before loadGames adds fresh ones, so a reload does not duplicate
        // entries.
        _gameButtonsPanel.removeAll();
        loadGames();

        _gameButtonsPanel.setBackground(GRAY);
        _gameButtonsPanel.setBorder(null);
        _listGameScroll.setViewportView(_gameButtonsPanel);
        // revalidate makes Swing lay the panel out again after its children changed.
        _gameButtonsPanel.revalidate();
        updateColorButton();
    }

    /**
     * specialPlayers holds one entry per seat: "IA" starts a local AI client, "Distant" leaves the
     * seat to a remote player, any other string is a local human's name. The server is sized to
     * all seats. Returns false only when the port cannot be bound; the listed checked exceptions
     * end the process with status 1.
     */
    public boolean launchGameAsServer(InfoGame info, int port, List<String> specialPlayers)
    {
        try
        {
            LaunchableGame game = info.getGameInstance();
            int nbHumans = 0;
            JFrame jf = null;
            // Counts local humans, e.g. ["P1", "IA", "Distant", "P2"] gives nbHumans 2 and a
            // server for 4 seats.
            for (String s : specialPlayers)
                if (!s.equals("IA") && !s.equals("Distant"))
                    nbHumans++;

            Server server = new Server(port, game, specialPlayers.size(), info.getLoader());
            // The port is bound before the server thread starts, so a taken port is reported
            // without launching anything.
            if (!server.tryBind())
            {
                JOptionPane.showMessageDialog(null, "Impossible de lancer le serveur sur ce port.", "Erreur réseau", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            server.start(); // on lance une thread serveur

            // crée le JFrame
            if (nbHumans >= 1)
            {
                // Only a game with a local human opens a window and is counted; closing that
                // window disposes it, which fires windowClosed and lowers the count again.
                _nbGamesLaunched++;
                jf = new JFrame();
                jf.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        _nbGamesLaunched--;
                    }
                });
            }
            Random rand = new Random();
            List<Class<? extends AILogic>> classList = game.getAvailableAIs();
            for (String s : specialPlayers)
                if (s.equals("IA"))
                {
                    // Each AI seat gets a uniformly random class from the game's list,
                    // instantiated through its no-argument constructor.
                    int pick = rand.nextInt(classList.size());
                    AILogic ailogic = classList.get(pick).newInstance();
                    new AIClient("localhost", port, game, info.getLoader(), ailogic).start();
                } else if (!s.equals("Distant"))
                {
                    // Every local human shares the one frame jf and connects to the local server
                    // on the given port.
                    HumanClient hc = new HumanClient("localhost", port, game, jf, info.getLoader(), s);
                    hc.registerPlugins(game);
                    hc.tryConnect();
                    hc.start();
                    // With two or more local humans in that frame, each client is marked shared.
                    if (nbHumans >= 2)
                        hc.setShared();
                }

            if (jf != null)
            {
                jf.setTitle(info.getName() + " - Serveur");
                jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                jf.setVisible(true);
                // Switching always-on-top on then off brings the new window in front without
                // keeping it pinned there.
                jf.setAlwaysOnTop(true);
                jf.setAlwaysOnTop(false);
            }
        } catch (IOException | InstantiationException | IllegalAccessException | ClassNotFoundException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        return true;
    }

    /**
     * Joins a remote server as one human in a new window; returns false when the connection fails,
     * leaving the count unchanged and the frame never shown. The listed checked exceptions end the
     * process with status 1.
     */
    public boolean launchGameAsClient(InfoGame info, String IP, int port, String humanName)
    {
        try
        {
            LaunchableGame game = info.getGameInstance();

            JFrame jf = new JFrame();
            jf.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e)
                {
                    _nbGamesLaunched--;
                }
            });

            HumanClient client = new HumanClient(IP, port, game, jf, info.getLoader(), humanName);
            jf.setTitle(info.getName() + " - Connecté à " + IP);

            if (!client.tryConnect())
                return false;
            // Counted once connected: a failed join leaves no game running.
            _nbGamesLaunched++;
            client.registerPlugins(game);
            client.start(); // on lance une thread de connection

            jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            jf.setVisible(true);
            jf.setAlwaysOnTop(true);
            jf.setAlwaysOnTop(false);
        } catch (IOException | InstantiationException | IllegalAccessException | ClassNotFoundException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        return true;
    }

    public static void main(String args[])
    {
        try
        {
            // Uses the platform's look and feel; if setting it fails the error is printed and the
            // default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        GameManager f = new GameManager();
        f.setVisible(true);
    }

}
