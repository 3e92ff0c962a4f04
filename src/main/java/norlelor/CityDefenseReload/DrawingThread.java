package norlelor.CityDefenseReload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

/**
 * Render loop. It locks the surface, draws the game or the loading screen, and posts the frame
 * until setRunning(false) is called.
 */
public class DrawingThread extends Thread{

	/** Aplicação principal. */
	mainApplication boss;
	
	/** Controla se o objeto está em modo de desenho. */
	public boolean isDrawing;

	/** Dimensões da tela. */
	int windowWidth, windowHeight;

	/************************************/
	/* Objetos Importantes
	 * 
	 * Mantém as instancias dos objetos mais importantes para o funcionamento do jogo.
	 */
	Resources res;
	Canvas globalCanvas;

	/************************************/
	/* Controle de Execução
	 * 
	 * Controlam o fluxo de execução do programa.
	 */
	boolean mRun = true;
	
	/************************************/
	/* Controle de Objetos de Jogo
	 * 
	 * Armazena as principais instâncias de objetos que controlam
	 * o fluxo de execução em cada modo.
	 */
	DrawerCityDefense drawingObject;

	/************************************/
	/* Controle de Objetos de Desenho
	 * 
	 * Armazena as instâncias dos objetos de desenho, ferramentas
	 * nativas de visualização como pincéis, entre outros.
	 */
	SurfaceHolder mSurfaceHolder;
	Context mContext;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/************************************/
	/* Controle de Tela de Carregamento
	 * 
	 * Resolução da tela e pontos de carregamento.
	 */
	String strDots = "";
	int numLoadDots = 0;
	int maxLoadDots = 20;

	/** Construtor padrão. */
	public DrawingThread(SurfaceHolder surfaceHolder, Context context) {

		mSurfaceHolder = surfaceHolder;

		/** Mantém a instância do contexto. */	    	
		mContext = context;
		res = context.getResources();

		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(20);
		mPaint.setTextAlign(Paint.Align.CENTER);

	}// construtor

	@Override
	public void run() {

		while (mRun) {

			globalCanvas = null;
			isDrawing = true;

			try {				

				// The finally block unlocks only a canvas that was actually locked, even if
				// drawing throws.
				globalCanvas = mSurfaceHolder.lockCanvas(null);

				synchronized (mSurfaceHolder) {
					doDraw(globalCanvas);
				}// synchronized

			} finally {
				if (globalCanvas != null) {

					mSurfaceHolder.unlockCanvasAndPost(globalCanvas);

				}// if - globalCanvas
			}// try-finally

			isDrawing = false;
		}// while

		// Game bitmaps are released only when the loop stops and the game asked to finish.
		if(drawingObject != null){
			if(drawingObject.toFinishGame){
				destroyResourcesFromGame();
			}
		}

	}// run

	/** Função que executa a instrução de renderização da tela. */
	private void doDraw(Canvas canvas) {

		if(drawingObject != null){

			// boss must be set with setBoss before setGame, or this line throws. Until loading is
			// done, nothing is drawn.
			if( boss.loadDone && drawingObject.game != null && drawingObject.game.gameReady ){
				drawingObject.drawFrame(canvas, mPaint);				
			}

		} else{
			// The loading screen is drawn only while no game is set.
			drawLoading(canvas, mPaint);
		}

	}// doDraw

	/** Configura o acesso ao objeto interface. */
	public void setBoss( mainApplication _boss ){
		
		this.boss = _boss;
		
	}
	
	/** Configura instância do jogo a ser desenhado. */
	public void setGame( DrawerCityDefense obj ){
		
		drawingObject = obj;
		
	}// setGame()

	public void setRunning(boolean b) {
		mRun = b;
	}

	public void setScreenResolution(int width, int height) {
		windowHeight = height;
		windowWidth = width;
	}// setScreenResolution

	/**
	 * Precondition: a game has been set. Afterwards game is null, so doDraw skips the game from
	 * then on.
	 */
	public void destroyResourcesFromGame(){

		drawingObject.clearDataToExit();
		drawingObject.game = null;

	}// destroyResourcesFromGame

	/** Desenho a tela de carregamento. */
	public void drawLoading(Canvas canvas, Paint paint){

		paint.setColor(Color.WHITE);

		paint.setStyle(Paint.Style.FILL);		
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(40);
		paint.setStrokeWidth(6);

		canvas.drawText("Loading", windowWidth / 2, (windowHeight / 2), paint);

		strDots = "";

		for (int i = 0; i < numLoadDots; i++) {
			strDots = strDots.concat(".");
		}

		paint.setTextAlign(Paint.Align.LEFT);
		// The dots start 120 px left of the centre, under "Loading".
		canvas.drawText(strDots, windowWidth / 2 - 120,
				(windowHeight / 2) + 40, paint);

		// The count runs from 0 to 20 and then wraps to 0, giving 21 steps.
		if (numLoadDots + 1 <= maxLoadDots) {
			numLoadDots++;
		} else {
			numLoadDots = 0;
		}

		canvas.drawLine(0, 100, windowWidth, 100, paint);
		canvas.drawLine(0, windowHeight - 100, windowWidth, windowHeight - 100, paint);

	}
	
}// class DrawingThread
