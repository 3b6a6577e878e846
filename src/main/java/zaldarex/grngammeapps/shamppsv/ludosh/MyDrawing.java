/*
 * Animates one marble moving from a start point to a target point. getInstance creates the single
 * view, holding the four marble bitmaps scaled to the given height and width. startMove sets the
 * colour, the endpoints and a per-frame step of one tenth of the distance. Each onDraw draws the
 * marble at its current point, advances it one step on each axis with clamping at the target, and
 * calls invalidate so drawing continues frame after frame.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

public class MyDrawing extends View 
{
	/**
	 * One instance serves the open game screen: later calls to getInstance keep the context and
	 * size of the first call until GameActivity lets it go when that screen is destroyed.
	 */
	protected static MyDrawing instance = null;
	Singletone s1 = Singletone.getClientInstance();
	Bitmap gBallGreen = null;
	Bitmap gBallRed = null;
	Bitmap gBallYellow = null;
	Bitmap gBallBlue = null;
	char color;
	float changingY = 0.0f; 
	float changingX = 0.0f;
	int amplitudeX = 0; 
	int amplitudeY = 0; 
	int xFrom = 0;
	int yFrom = 0;
	int xTo = 0;
	int yTo = 0;
	
	/**
	 * Height comes before width. The bitmaps are stretched to exactly that size, so their aspect
	 * ratio is not kept.
	 */
	private MyDrawing(Context context,int height,int width) 
	{
		super(context);

		gBallGreen = handleChangeSize(R.drawable.z_green, height,width);
		gBallRed = handleChangeSize(R.drawable.z_red, height,width);
		gBallYellow = handleChangeSize(R.drawable.z_yellow, height,width);
		gBallBlue = handleChangeSize(R.drawable.z_blue, height,width);
		
		

	}

	/**
	 * The step uses integer division of the distance by 10. For xFrom 100 and xTo 355 the step is
	 * 25: ten frames reach 350, and the next frame clamps to 355 because 375 would overshoot.
	 */
	public void startMove(char _color,int _xFrom,int _yFrom,int _xTo,int _yTo)
	{
		xFrom = _xFrom;
		yFrom = _yFrom;
		xTo   = _xTo;
		yTo   = _yTo;
		color = _color;
		
		changingY = yFrom; 
		changingX = xFrom;
		amplitudeX = (xTo - xFrom)/10;
		amplitudeY = (yTo - yFrom)/10;
		
	}
	public static MyDrawing getInstance(Context context,int height,int width){
		if (instance == null) {
			if (instance == null)
				instance = new MyDrawing(context,  height, width);
		}
		return instance;
	}

	/**
	 * Only 'g', 'r', 'y' and 'b' draw anything. An axis whose start equals its target is never
	 * moved.
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		if (color == 'g')
		{
			if(gBallGreen != null)
			{
				canvas.drawBitmap(gBallGreen, changingX, changingY, null);
				if(yTo > yFrom)
				{
					if(changingY + amplitudeY < yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(yTo < yFrom)
				{
					// When moving toward smaller values the step is negative, so the comparison
					// flips. The marble moves while the next position is still above the target
					// and otherwise snaps to it.
					if(changingY + amplitudeY > yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(xTo > xFrom)
				{
					if(changingX + amplitudeX < xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
				if(xTo < xFrom)
				{
					if(changingX + amplitudeX > xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
			}
		}
		if (color == 'r')
		{
			if(gBallRed != null)
			{
				canvas.drawBitmap(gBallRed, changingX, changingY, null);
				if(yTo > yFrom)
				{
					if(changingY + amplitudeY < yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(yTo < yFrom)
				{
					if(changingY + amplitudeY > yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(xTo > xFrom)
				{
					if(changingX + amplitudeX < xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
				if(xTo < xFrom)
				{
					if(changingX + amplitudeX > xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
			}
		}
		if (color == 'y')
		{
			if(gBallYellow != null)
			{
				canvas.drawBitmap(gBallYellow, changingX, changingY, null);
				if(yTo > yFrom)
				{
					if(changingY + amplitudeY < yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(yTo < yFrom)
				{
					if(changingY + amplitudeY > yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(xTo > xFrom)
				{
					if(changingX + amplitudeX < xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
				if(xTo < xFrom)
				{
					if(changingX + amplitudeX > xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
			}
		}
		if (color == 'b')
		{
			if(gBallBlue != null)
			{
				canvas.drawBitmap(gBallBlue, changingX, changingY, null);
				if(yTo > yFrom)
				{
					if(changingY + amplitudeY < yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(yTo < yFrom)
				{
					if(changingY + amplitudeY > yTo)
					{
						changingY += amplitudeY;
					}
					else
					{
						changingY = yTo;
					}
				}
				if(xTo > xFrom)
				{
					if(changingX + amplitudeX < xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
				if(xTo < xFrom)
				{
					if(changingX + amplitudeX > xTo)
					{
						changingX += amplitudeX;
					}
					else
					{
						changingX = xTo;
					}
				}
			}
		}
		 
		// Requesting a redraw from inside onDraw keeps the animation running. Once the target is
		// reached, the marble keeps being drawn there.
		invalidate();
		
	}
	
	private Bitmap handleChangeSize(int resID, int height, int width)
	{
		
		Bitmap b = BitmapFactory.decodeResource(getResources(), resID);
		return getResizedBitmap(b, height, width);
		
	}
	
	/**
	 * Scales each axis independently. A 200x100 bitmap resized to height 50 and width 50 uses
	 * factors of 0.25 horizontally and 0.5 vertically. Filtering is off, so no smoothing is
	 * applied.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
	{
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,matrix, false);
		return resizedBitmap;
	}

}
