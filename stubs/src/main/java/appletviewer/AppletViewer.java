// 代役: アプレットのホスト（ブラウザか appletviewer。JDK 17 には appletviewer がない）。
// アプレットをクラス名で作り、AppletStub と AppletContext を渡し（ドキュメントベースは画像のあるフォルダ）、
// Frame に入れて表示してから init() と start() を呼ぶだけのもの。
// 使い方: java appletviewer.AppletViewer アプレットのクラス名 [画像のフォルダ]
package appletviewer;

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
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("deprecation")
public class AppletViewer implements AppletStub, AppletContext {

	public static final int WIDTH = 560;
	public static final int HEIGHT = 460;

	private final Applet applet;
	private final URL documentBase;
	private final Map<String, InputStream> streams = new HashMap<String, InputStream>();

	private AppletViewer(Applet applet, File base) throws MalformedURLException {
		this.applet = applet;
		this.documentBase = base.getAbsoluteFile().toURI().toURL();
	}

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getConstructor().newInstance();
		show(applet, new File(args.length > 1 ? args[1] : ".")).addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/** アプレットを Frame に入れて表示し、init() と start() を呼ぶ */
	public static Frame show(Applet applet, File base) throws MalformedURLException {
		applet.setStub(new AppletViewer(applet, base));
		applet.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		Frame frame = new Frame(applet.getClass().getSimpleName());
		frame.add(applet);
		frame.pack();
		// init() より先に paint() が来ないよう、アプレットは init() の後に見せる
		applet.setVisible(false);
		frame.setVisible(true);
		applet.init();
		applet.setVisible(true);
		applet.start();
		frame.validate();
		return frame;
	}

	@Override
	public boolean isActive() {
		// Reports active even before start() and after stop(), unlike a browser or the JDK
		// appletviewer, where an applet is active only between start and stop.
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return documentBase;
	}

	@Override
	public URL getCodeBase() {
		return documentBase;
	}

	@Override
	public String getParameter(String name) {
		// Every parameter gives null in this stub, while a real host returns the PARAM values from
		// the applet's HTML tag.
		return null;
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	@Override
	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		// No clip is ever loaded here, unlike a real host, which returns a playable clip for the
		// URL.
		return null;
	}

	@Override
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public Applet getApplet(String name) {
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singleton(applet));
	}

	@Override
	public void showDocument(URL url) {
		System.out.println("showDocument: " + url);
	}

	@Override
	public void showDocument(URL url, String target) {
		showDocument(url);
	}

	@Override
	public void showStatus(String status) {
		System.out.println(status);
	}

	@Override
	public void setStream(String key, InputStream stream) {
		streams.put(key, stream);
	}

	@Override
	public InputStream getStream(String key) {
		return streams.get(key);
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}
}
