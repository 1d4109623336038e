/*
 * Draws one player's view of the game onto a shared Graphics, shifted 300 pixels right for view 1.
 * It converts field cells to pixels, paints pieces from the image arrays loaded by
 * loadAppletImage, and shows text overlays. The animation methods move pieces in the Field they
 * are given and use TimeKeeper to sleep, so each frame stays on screen for a set time. setApplet
 * and the image setters must run before drawing, because drawing uses the applet as image observer
 * and the clear methods use its size.
 */
package com.selrovio.rensasdk.applet;

import com.selrovio.rensasdk.BallArray;
import com.selrovio.rensasdk.Field;
import com.selrovio.rensasdk.Tumi;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class GraphicAccessor{

	public GraphicAccessor(Graphics g, int viewNo){
		this.graphics = g;
		this.viewNo = viewNo;
		// Any other view number leaves both offsets at their default of 0.
		switch(viewNo){
			case 0:
				x_offset = 0;
				y_offset = 0;
				break;
			case 1:
				x_offset = LEFT_MARGIN_P2;
				y_offset = 0;
				break;
		}
		frameColor = Color.white;
	}

	private Graphics graphics;
	private int x_offset; //描画時に加えるオフセット
	private int y_offset;
	private Image[] ballImage;
	private Image[] ballImageA;
	private Applet applet;

	private Color frameColor;

	public void setBallImage(Image[] p_ballImage){
		ballImage = p_ballImage;
	}

	public void setBallImageA(Image[] p_ballImageA){
		ballImageA = p_ballImageA;
	}

	public void setApplet(Applet applet){
		this.applet = applet;
		appletWidth = applet.getBounds().width;
		appletHeight = applet.getBounds().height;

	}
	private int viewNo; //対象のビューの番号　0=P1 1=P2
	private int appletWidth, appletHeight;



	public void drawAllBall(Field p_field){
		//片っ端から画像に書き込み
		for (int j=0; j<13; j++){
			for (int i=0; i<6; i++){
				drawBall(p_field, i, j);
			}
		}
	}

	public void drawField(Field p_field, int room){
		//描く
		drawAllBall(p_field);
	}

	public void drawBall(Field p_field, int x, int y){ //画面バッファに描く
		byte col = 0;
		col = p_field.getBall(x, y);
		drawBall(x, y, col);
	}

	/**
	 * Cell to pixel: for example, cell (2,3) maps to (50,155), and drawBallDirect then adds the
	 * view offset plus a 1-pixel inset, giving (351,156) in view 1.
	 */
	public void drawBall(int x, int y, byte col) {
		x = x * BLOCKSIZE;
		y = y * BLOCKSIZE + TOP_MARGIN;
		//座標変換はここだけ
		drawBallDirect (x, y, col);
	}

	public static final int BLOCKSIZE = 25;
	private static final int BALL_IMAGE_NUM = 10;
	public static final int TOP_MARGIN = 80;
	private static final int LEFT_MARGIN_P2 = 300;

	/**
	 * Takes pixel coordinates. A color of 1 or more indexes ballImage at col-1, while 0 or less
	 * paints a black 24×24 square that erases the cell.
	 */
	private void drawBallDirect (int x_pixel, int y_pixel, int col){
		//色が0以下の場合は黒で塗りつぶす
		if (col > 0){
			graphics.drawImage(ballImage[col-1], x_pixel + x_offset + 1 , y_pixel + y_offset + 1, applet);
		} else{
			graphics.setColor(Color.black);
			graphics.fillRect(x_pixel + 1 + x_offset , y_pixel + 1  + y_offset , BLOCKSIZE-1, BLOCKSIZE-1);
		}
	}

	//A画像を表示した後、通常の画像に戻す
	public void animeBallADirect (int[] x_ary, int[] y_ary, byte[] col_ary) {
		// Shows the alternate images at the given cells for about 90 ms, then the normal ones for
		// about 10 ms. Every color must be at least 1 because it indexes the arrays at col-1.
		int num = col_ary.length;
		TimeKeeper tk = new TimeKeeper();
		tk.startSection();
		for (int i=0; i<num; i++){
			int x_pixel = x_ary[i] * BLOCKSIZE;
			int y_pixel = y_ary[i] * BLOCKSIZE + TOP_MARGIN;
			graphics.drawImage(ballImageA[ col_ary[i]-1 ], x_pixel + x_offset + 1 , y_pixel + y_offset + 1, applet);
		}
		tk.closeSection(90);
		tk.startSection();
		for (int i=0; i<num; i++){
			int x_pixel = x_ary[i] * BLOCKSIZE;
			int y_pixel = y_ary[i] * BLOCKSIZE + TOP_MARGIN;
			graphics.drawImage(ballImage[ col_ary[i]-1 ], x_pixel + x_offset + 1 , y_pixel + y_offset + 1, applet);
		}
		tk.closeSection(10);
	}

	public void animeFieldGravitate(Field pufield){
		BallArray dropped = pufield.gravitate();
		byte[] col = new byte[dropped.size];
		for(int k = 0; k < dropped.size; k++){
			// Colors are read after gravitate has run, so each listed cell shows the piece now
			// resting there.
			col[k] = pufield.getBall(dropped.x[k], dropped.y[k]);
		}
		animeBallADirect (dropped.x, dropped.y, col);
	}

	public void drawHanreiBall(){
		graphics.setColor(Color.white);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 10));
		graphics.drawString("BLANK", 0, TOP_MARGIN-10);
		for (int i=1; i<=6; i++){
			// Row -1 puts the legend at pixel y 55, above the field.
			drawBall(i, -1, (byte)i);
		}
	}

	public void drawNextTumos(byte[] next, byte[] next2, byte[] next3){
		final int x = 200;
		int y = TOP_MARGIN+35;
		final int offDy = 25;
		final int offDY = 100;

		graphics.setColor(Color.white);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 10));
		graphics.drawString("NEXT", x + x_offset, y);
		// The second piece of a pair is drawn above the first; the three previews sit 100 pixels
		// apart, starting at y 115.
		drawBallDirect (x, y, next[1]);
		drawBallDirect(x, y + offDy, next[0]);

		y += offDY;
		graphics.setColor(Color.white);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 10));
		graphics.drawString("NEXT2", x + x_offset, y);
		drawBallDirect(x, y, next2[1]);
		drawBallDirect(x, y + offDy, next2[0]);

		y += offDY;
		graphics.setColor(Color.white);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 10));
		graphics.drawString("NEXT3", x + x_offset, y);
		drawBallDirect(x, y, next3[1]);
		drawBallDirect(x, y + offDy, next3[0]);
	}

	public void drawShiftNextTumos(byte[] next0, byte[] next, byte[] next2, byte[] next3) {
		final int x = 200;
		final int m = 115;//上からの距離
		final int offDy = 25;
		final int offDY = 100;

		// All three preview slots are blanked before the slide.
		drawBallDirect(x, m, 0);
		drawBallDirect(x, m + offDy, 0);

		int upper_y = m+offDY;
		int upper_x = x;
		int under_y = m+offDY*2;
		int under_x = x;

		drawBallDirect(upper_x, upper_y, 0);
		drawBallDirect(upper_x, upper_y + offDy, 0);
		drawBallDirect(under_x, under_y, 0);
		drawBallDirect(under_x, under_y + offDy, 0);

		//右になめる感じに
		final int shiftDiv = 7;
		final int[] shiftDx = { 4, 9, 14, 20, 14, 9, 4, 0};
		TimeKeeper tk = new TimeKeeper();
		for(int i = 0; i <= shiftDiv; i++){
			tk.startSection();
			//NEXT2 NEXT3
			under_x = x + shiftDx[i];
			// Over 8 frames NEXT2 rises from y 315 to 215 and NEXT from 215 to 115, with a
			// sideways bump from shiftDx. For example, i=3 gives x 220 and y 315 - 300/7 = 273.
			under_y = (m + offDY*2) - offDY * i / shiftDiv;
			drawBallDirect(under_x, under_y, next2[1]);
			drawBallDirect(under_x, under_y + offDy, next2[0]);

			upper_x = x + shiftDx[i];
			upper_y = m + offDY - offDY * i / shiftDiv;
			drawBallDirect(upper_x, upper_y, next[1]);
			drawBallDirect(upper_x, upper_y + offDy, next[0]);
			tk.closeSection( 10 );
			// Each frame is held about 10 ms and then erased, except the last one.
			if(i < shiftDiv){
				drawBallDirect(under_x, under_y, 0);
				drawBallDirect(under_x, under_y + offDy, 0);
				drawBallDirect(upper_x, upper_y, 0);
				drawBallDirect(upper_x, upper_y + offDy, 0);
			}
		}
		// shiftDx[7] is 0, so this lands back at x 200 in the NEXT3 slot.
		drawBallDirect(under_x - shiftDx[shiftDiv], m + offDY*2, next3[1]);
		drawBallDirect(under_x - shiftDx[shiftDiv], m + offDY*2 + offDy, next3[0]);

		graphics.setColor(Color.white);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 10));
		// Labels are drawn last so they appear over the pieces.
		graphics.drawString("NEXT", x + x_offset, m + y_offset);
		graphics.drawString("NEXT2", x + x_offset, m + offDY + y_offset);
		graphics.drawString("NEXT3", x + x_offset, m + offDY + offDY + y_offset);

	}

	public void showGameOver(){
		String mes = "GAME OVER";
		//文字列の描画
		graphics.setColor(Color.orange);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 25));
		graphics.drawString(mes, 7 + x_offset, 300);
	}

	public void showFooterMes(String mes){
		//フッタのメッセージ
		graphics.setColor(Color.black); //clear
		// The footer strip starts at x 300 no matter which view is used, and is cleared to black
		// before the text is written.
		graphics.fillRect(LEFT_MARGIN_P2, 431, appletWidth - LEFT_MARGIN_P2, 18);

		graphics.setColor(Color.white);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 13));
		graphics.drawString(mes, LEFT_MARGIN_P2, 446);
	}

	public void showCurrentRensa(boolean show, int rensa){
		//表示
		if (rensa > 1){
			String mes1 = "";
			String mes2 = "";
			mes1 = "\ufffd@" + String.valueOf(rensa) ;
			mes2 = "\ufffd\ufffd\ufffd";
			showFieldFillMessage(show, mes1, mes2);
		}
	}

	private void showFieldFillMessage(boolean show, String mes1, String mes2){
		Color col1;
		Color col2;
		if (show){
			col1 = Color.orange;
			col2 = Color.red;
		} else {
			// When show is false, the same text is redrawn in black, erasing what an earlier call
			// showed.
			col1 = col2 = Color.black;
		}
		int x1, y1, x2, y2;
		x1 = 25;
		x2 = 25;
		y1 = 100 + TOP_MARGIN; //180;
		y2 = 140 + TOP_MARGIN; //220;
		x1 += x_offset; y1+= y_offset;
		x2 += x_offset; y2+= y_offset;

		//表示
		graphics.setColor(col1);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 50));
		graphics.drawString(mes1, x1, y1);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 30));
		graphics.drawString(mes2, x2, y2);

		//影として2ずらして重ね描き
		graphics.setColor(col2);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 50));
		graphics.drawString(mes1, x1 + 2, y1 + 2);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 30));
		graphics.drawString(mes2, x2 + 2, y2 + 2);
	}

	public void showRensaStatus(int rensa, int currentPoint, int point){
		//表示クリア
		int xOffset = viewNo == 1 ? 295 : 0;
		graphics.setColor(Color.black);
		graphics.fillRect( 5+xOffset, 4, 195, 35);

		//白
		if (viewNo == 0){
			graphics.setColor(Color.white);
			graphics.setFont(new Font("Helvetica", Font.PLAIN, 16));
			graphics.drawString(String.valueOf(rensa) + " \ufffd\ufffd\ufffd", 15+xOffset, 39);
		}

		//橙　文字列の描画
		graphics.setColor(Color.orange);
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 16));
		graphics.drawString("point:+" + currentPoint + " total:"+point, 5+xOffset, 19);
	}

	public void clear(){
		graphics.setColor(Color.black);
		// Fills an area the size of the applet, starting at the view's offset.
		graphics.fillRect (x_offset, y_offset, appletWidth - 1, appletHeight - 1);
	}

	public void clearAll(){
		graphics.setColor(Color.black);
		graphics.fillRect (0, 0, appletWidth - 1, appletHeight - 1);
	}

	public void clearField(){
		graphics.setColor(Color.black);
		int width = BLOCKSIZE * 6 - 1;
		int height = BLOCKSIZE * 12 - 2;
		// Fills the inside of the frame, 149×298 pixels. The frame top at y 105 is the top of row
		// 1, so row 0 is drawn above the frame.
		graphics.fillRect(x_offset+1, 105+y_offset+1, width, height);
	}



	public void drawFieldFrame(){
		//フィールド周りの枠線出力
		int width, height;
		width = BLOCKSIZE * 6 + 1;
		height = BLOCKSIZE * 12;
		graphics.setColor (frameColor);
		graphics.drawRect(x_offset, 105+y_offset, width, height);
		// drawRect covers width+1 by height+1 pixels, so the second, larger rectangle thickens
		// only the right and bottom edges.
		graphics.drawRect(x_offset, 105+y_offset, width+1, height+1); //２重にした
	}

	/**
	 * Paces frames. startSection records the time, and closeSection(keep) sleeps until that time
	 * plus keep. For example, if 4 ms of drawing took place, closeSection(10) sleeps 6.
	 */
	public class TimeKeeper {
		private long tm;
		public void startSection(){
			tm = System.currentTimeMillis();
		}
		public long closeSection(long keepMsec){
			// The deadline moves forward, so a second closeSection without startSection waits from
			// the previous deadline. If the deadline has already passed, it returns 0 at once, and
			// an interrupt is ignored.
			tm += keepMsec;
			long diffMsec = Math.max(0, tm - System.currentTimeMillis());
			try { Thread.sleep(diffMsec); } catch(InterruptedException e) { }
			return diffMsec;
		}
	}

	public void animeTumiFall(Field field, Tumi fallenTumi, long interval){
		int tumoX[] = new int[2];
		int tumoY[] = new int[2];
		byte[] tumoCol = new byte[2];
		int under = 0;
		int upper = 1;
		// Index 0 becomes the lower piece, the one with the larger y, so in a shared column it
		// moves first and the upper piece stops on top of it.
		if (fallenTumi.y[0] < fallenTumi.y[1]){
			under = 1; upper = 0;
		}
		tumoX[0] = fallenTumi.x[under];
		tumoY[0] = 0;
		tumoCol[0] = fallenTumi.c[under];
		tumoX[1] = fallenTumi.x[upper];
		tumoY[1] = 0;
		tumoCol[1] = fallenTumi.c[upper];

		//同じ列なら下側のぷよを1段下から落とす
		if (tumoX[0] == tumoX[1])
			tumoY[0] = 1;

		// Both pieces are written into the field at their start rows but are not drawn until their
		// first step.
		field.putBall(tumoX[0], tumoY[0], tumoCol[0]);
		field.putBall(tumoX[1], tumoY[1], tumoCol[1]);

		TimeKeeper tk = new TimeKeeper();
		// Example with both pieces in empty column 2: the lower piece starts at row 1 and comes to
		// rest at 12 when it reaches 13. The upper piece starts at row 0 and stops at 11 because
		// 12 is filled.
		for (boolean[] fallen = new boolean[2]; !fallen[0] || !fallen[1]; ){
			tk.startSection();
			for (int c = 0; c < 2; c++){ //0で下側の球、1で上側の球を描写する
				if (fallen[c]) continue; //既に着地していた場合は何もしない
				tumoY[c] +=  1; //球を１マス下へ
				// On landing the piece stays in the cell above tumoY.
				if (field.getBall(tumoX[c], tumoY[c]) > 0 || tumoY[c] == 13){//もし、着点に球があるか、底の場合は終点着いた
					fallen[c] = true;
				} else {
					field.putBall(tumoX[c], tumoY[c] - 1, (byte)0); //前あったツモを削除
					field.putBall(tumoX[c], tumoY[c], tumoCol[c]);
					drawBall(field, tumoX[c], tumoY[c] - 1);//前あったツモを消す
					drawBall(field, tumoX[c], tumoY[c]);
				}
			}
			tk.closeSection( interval );
			// Once either piece has landed, every later frame gets an extra 100 ms pause.
			if (fallen[0] || fallen[1]) {
				tk.startSection();
				tk.closeSection(100);
			}
		}

        // tumoY is one row past each resting cell, hence the -1.
        animeBallADirect (new int[] {tumoX[0], tumoX[1]}, new int[]{tumoY[0] - 1, tumoY[1] - 1}, new byte[]{tumoCol[0], tumoCol[1]});

	}

	public Field animeBlinkAndVanish(Field field, int currentRensa) {
		TimeKeeper tk = new TimeKeeper();
		Field vanishedField = field.createVanishedField();

		//消える前後の盤面を交互に表示して点滅させる
		for(int j = 0; j < 2; j++){
			tk.startSection();
			drawAllBall(vanishedField);
			showCurrentRensa(true, currentRensa);
			tk.closeSection(70);
			//元の盤面
			tk.startSection();
			drawAllBall(field);
			showCurrentRensa(true, currentRensa);
			tk.closeSection(70);
		}
		field = vanishedField;
		showCurrentRensa(false, currentRensa);
		animeFieldGravitate(field);
		drawAllBall(field);//見栄えをよくするために再描画
		return field;
	}

	/**
	 * 画像の読み込み
	 *
	 * @param applet
	 * @param graphicsAry
	 */
	public static void loadAppletImage(Applet applet, GraphicAccessor[] graphicsAry) {

		MediaTracker trk = new MediaTracker(applet);

		Image[] puyoImg = new Image[BALL_IMAGE_NUM];
		// Loads pg1.jpg to pg10.jpg and then pg1a.jpg to pg10a.jpg from the document base, all
		// under tracker ID 1.
		for (int i = 1; i <= puyoImg.length; i++) {
			puyoImg[i-1] = applet.getImage (applet.getDocumentBase(), "pg" + i + ".jpg");
			// A null image stops loading early, and the accessors are left without images.
			if (puyoImg[i-1] == null){ applet.showStatus("Can't found image file!!"); return; }
			trk.addImage(puyoImg[i-1], 1);
		}

		Image[] puyoImgA = new Image[BALL_IMAGE_NUM];
		for (int i = 1; i <= puyoImgA.length; i++) {
			puyoImgA[i-1] = applet.getImage (applet.getDocumentBase(), "pg" + i + "a" + ".jpg");
			if (puyoImgA[i-1] == null){ applet.showStatus("Can't found image file!!"); return; }
			trk.addImage(puyoImgA[i-1], 1);
		}
		applet.showStatus ("Loading image files... Please wait");

		try {
			// Blocks until every ID 1 image is loaded; an exception is only printed.
			trk.waitForID(1); //ID 1 の画像の読み込み完了を待つ
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Every accessor gets the same two arrays.
		for (int i=0; i<graphicsAry.length; i++){
			graphicsAry[i].setBallImage(puyoImg);
			graphicsAry[i].setBallImageA(puyoImgA);
		}
	}

	public int getX_offset() {
		return x_offset;
	}

	public int getY_offset() {
		return y_offset;
	}

}
