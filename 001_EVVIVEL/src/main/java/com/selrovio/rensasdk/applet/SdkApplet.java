/*
 * An applet that shows two puzzle fields side by side: a left field edited only by mouse and a
 * right field that the AI plays. Pressing space or clicking NEXT runs actionNext, which first
 * resolves one chain step on the right field. Only when no vanish is found does it hand both
 * fields and peekMulti(3) of the tumo queue to the AI, drop the chosen piece and redraw. Mouse
 * presses on the applet itself pick a palette color or set balls on either field. doingRensa,
 * rensaCount and rensaPoint carry chain progress between successive actionNext calls.
 */
package com.selrovio.rensasdk.applet;

import com.selrovio.rensasdk.Field;
import com.selrovio.rensasdk.Tumi;
import com.selrovio.rensasdk.TumoManager;
import com.selrovio.rensasdk.ai.AbstractAi;
import com.selrovio.rensasdk.ai.JugemMaster;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class SdkApplet extends Applet implements MouseListener, KeyListener {

	static final long serialVersionUID = 0;

	// プレイヤーごとのグラフィックアクセッサ
	// 0:敵 1:自分
	private GraphicAccessor enemyGra;

	private GraphicAccessor myGra;

	// プレイヤーごとのフィールド
	private Field enemyField;

	private Field myField;


	private Button nextButton;

	// パレットで選択中のボールの色
	private byte current_color;

	// 連鎖数と連鎖得点
	private int rensaCount;

	private int rensaPoint;

	// 連鎖中フラグ
	private boolean doingRensa;

	// 画面下部のステータスメッセージ
	private String statusMes;

	private TumoManager tumoMan;

	private AbstractAi aiImpl;

	/**
	 * tumoMan must be initialised and both fields created here, because paint reads tumoMan.peek
	 * and draws both fields.
	 */
	public void init() {
		setBackground(Color.black);

		// とりあえずハードコーディング
		aiImpl = new JugemMaster();

		tumoMan = new TumoManager();
		tumoMan.init();

		// 敵側・自分側のグラフィックアクセッサをそれぞれ用意
		Graphics gra = getGraphics();
		enemyGra = new GraphicAccessor(gra, 0);
		enemyGra.setApplet(this);
		myGra = new GraphicAccessor(gra, 1);
		myGra.setApplet(this);

		// 両方の分まとめてロードする
		GraphicAccessor.loadAppletImage(this,
				new GraphicAccessor[] { enemyGra, myGra });
		initButtons();

		// フィールドは2つ
		enemyField = new Field();
		myField = new Field();

		current_color = 0;
		doingRensa = false; // 連鎖中フラグ OFF
		statusMes = "";

		requestFocus();
	}

	/**
	 * Each call advances only one vanish step, so a three-step chain takes four presses before the
	 * AI drops the next piece. The game-over check runs on every press, even mid-chain.
	 */
	private void actionNext() {

		statusMes = "";
		myGra.showFooterMes(statusMes);

		rensa();

		// 連鎖中でない場合(＝フリータイミング) のみ以下を行う
		if (!doingRensa) {
			AbstractAi.Env param = aiImpl.new Env();
			param.myField = myField.dup();
			param.enemyField = enemyField.dup();
			param.futureTumos = tumoMan.peekMulti(3);
			// The AI's future pieces are read before shift, and the four pieces drawn next are
			// read after it.
			tumoMan.shift();
			myGra.drawShiftNextTumos(tumoMan.peek(0), tumoMan.peek(1), tumoMan
					.peek(2), tumoMan.peek(3));

			statusMes = aiImpl.getDisplayName() + ": Thinking...";
			myGra.showFooterMes(statusMes);

			aiImpl.setEnvParam(param);

			// Only decide is timed, and the elapsed milliseconds replace the "Thinking..." footer.
			long t1 = System.currentTimeMillis();
			Tumi nextTumi = aiImpl.decide(param);
			long t2 = System.currentTimeMillis();

			statusMes = aiImpl.getDisplayName() + ": "
					+ String.valueOf(t2 - t1) + " msec.";
			myGra.showFooterMes(statusMes);

			// ツモを落とすアニメーション
			myGra.animeTumiFall(myField, nextTumi, 25);
			myGra.clearField();
			myGra.drawAllBall(myField);

		}

		if (myField.isDead()) {

			myGra.showGameOver();
		}

	}

	/**
	 * Count and points reset only when no chain is in progress, so they build up across calls. For
	 * example, the first step calls vanish(0) and leaves rensaCount at 1, and the next call passes
	 * 1. When nothing vanishes, the totals are kept until the next call resets them.
	 */
	private Field.VanishStatus rensa() {

		// 連鎖中でないなら連鎖数と得点を初期化
		if (!doingRensa) {
			rensaCount = 0;
			rensaPoint = 0;
		}

		Field.VanishStatus rslt = myField.vanish(rensaCount);
		if (!rslt.isRensaFound) {
			doingRensa = false;
			return rslt;
		}

		rensaCount++;
		rensaPoint += rslt.point;
		doingRensa = true;

		// 消去アニメーションを表示し、消去後のフィールドを受け取る
		myField = myGra.animeBlinkAndVanish(myField, rensaCount);

		return rslt;
	}

	private void initButtons() {
		addMouseListener(this);

		nextButton = new Button("NEXT");
		nextButton.setForeground(Color.black);
		nextButton.setBackground(Color.lightGray);
		add(nextButton);
		nextButton.addMouseListener(this);
		nextButton.addKeyListener(this);

	}

	public void paint(Graphics g) {

		enemyGra.drawFieldFrame();
		enemyGra.drawHanreiBall();
		enemyGra.drawAllBall(enemyField);

		myGra.drawFieldFrame();
		myGra.drawNextTumos(tumoMan.peek(1), tumoMan.peek(2), tumoMan.peek(3));
		myGra.drawAllBall(myField);
		myGra.showFooterMes(statusMes);

	}

	/* --- KeyListener実装 --- */

	@Override
	public void keyPressed(KeyEvent kev) {
	}

	@Override
	public void keyReleased(KeyEvent kev) {
		String keyname = String.valueOf(kev.getKeyChar()).toUpperCase();
		if (" ".equals(keyname)) {
			actionNext();
		}
	}

	@Override
	public void keyTyped(KeyEvent kev) {
	}

	/* --- MouseListener実装 --- */

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {

		if (e.getSource().equals(nextButton)) {

			actionNext();

		} else if (e.getSource().equals(this)) {

			int x = e.getX();
			int y = e.getY();
			int modifiers = e.getModifiers();
			// 左ボタンが押されていなければ右クリック扱い
			boolean isRightButton = (modifiers & InputEvent.BUTTON1_MASK) == 0;

			// The palette band is y 51 to 74, with 25-pixel slots. For x=180 the slot is 7, which
			// selects color 8. For x=210 the slot is 8, which resets the selection to 0.
			if (y > 50 && y < 75) {
				// パレットクリック
				current_color = (byte) (x / 25);
				if (current_color > 7) {
					current_color = 0;
					return;
				} else if (current_color == 7) {
					current_color++;
				}
				return;
			}

			// Rows are 25 pixels each, counted from y=80, and j must fall in 0 to 12.
			int j = (y - 80) / 25;
			if (j < 0 || j >= 13) {
				return;
			}

			byte putCol;

			// 右クリックの場合は消す
			if (isRightButton) {
				putCol = 0;
			} else {
				putCol = current_color;
			}

			// x座標によってenemyFieldとmyFieldのクリックエリアをそれぞれ限定する
			if (x > 0 && x < 150) {

				int i = x / 25;
				enemyField.putBall(i, j, putCol);
				enemyGra.drawBall(i, j, putCol);

			} else if (x > myGra.getX_offset()
					&& x < 150 + myGra.getX_offset()) {

				int i = (x - myGra.getX_offset()) / 25;
				myField.putBall(i, j, putCol);
				myGra.drawBall(i, j, putCol);
			}

		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

}
