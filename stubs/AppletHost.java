/*
 * Stand-in for the browser's applet host (its Java plug-in or appletviewer), which JDK 17 no
 * longer has. It does the host's part and no more: it puts a SpaceInvaders applet of 480x400 in a
 * window, hands it a document base at the folder of the game's images and sounds, answers its
 * image and audio clip requests, and calls init and start in the order a host does.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {

	URL base;			//folder of the images and sounds

	Applet applet;		//the hosted applet

	public AppletHost(Applet applet, URL base) {

		this.applet = applet;
		this.base = base;
	}

	public static void main(String[] args) throws Exception {

		start();
	}

	//open the window and start the game, return the running applet
	public static SpaceInvaders start() throws Exception {

		SpaceInvaders game = new SpaceInvaders();
		game.setStub(new AppletHost(game, new URL(AppletHost.class.getResource("footer.gif"), ".")));
		game.setPreferredSize(new Dimension(480, 400));

		Frame frame = new Frame("Space Invaders");
		frame.add(game);
		frame.setResizable(false);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				game.stop();
				game.destroy();
				System.exit(0);
			}
		});

		frame.pack(); //init's createImage needs the peer
		game.setVisible(false); //hidden while init runs, as a host keeps it, so nothing paints first
		game.init();
		game.setVisible(true);
		frame.setVisible(true);
		game.start();
		game.requestFocus();
		return game;
	}

	/* AppletStub */
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	/* AppletContext */
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
