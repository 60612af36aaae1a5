/*
 * Draws a framed, gradient-filled panel holding a clef, five staff lines and a note head whose
 * height comes from note and octave. onSizeChanged builds the gradient that onDraw fills the frame
 * with. setBorderColor and setOnlyNote redraw at once, but setNote, setOctave and setIsNoteVisible
 * do not, so a caller must invalidate after using them. Both paints are static, shared by every
 * instance and re-created by each constructor. onDraw changes their style, width and color as it
 * goes, so each drawing step sets what it needs first.
 */
package net.renmelia.twinnotes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class StaffView extends View {

	/**
	 * Null until the first onSizeChanged, so a draw before then fills the frame without a shader.
	 */
	LinearGradient gradient;
	Note note = Note.E;
	int octave = 0;
	boolean isNoteVisible = true;
	
	int borderColor = 0xff888888;
	/**
	 * When true, the frame and background are skipped, but the staff and note are still drawn.
	 */
	boolean onlyNote=false;
	
	DisplayMetrics displayMetrics;
	
	Rect bounds = new Rect();
	RectF boundsF = new RectF();
	private static Paint strokePaint, fillPaint;
	
	public int getBorderColor() {
		return borderColor;
	}

	public boolean getIsNoteVisible() {
		return isNoteVisible;
	}

	public Note getNote() {
		return note;
	}

	public int getOctave() {
		return octave;
	}
	
	public boolean getOnlyNote() {
		return onlyNote;
	}

	public StaffView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		displayMetrics = getContext().getResources().getDisplayMetrics();
		strokePaint = new Paint();
		// A width of 0.01 is meant for glyph units, where the canvas is later scaled by 40.
		strokePaint.setStrokeWidth(0.01f);
		strokePaint.setColor(0xff888888);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setStrokeWidth(0.01f);
		fillPaint.setColor(0xffff0000);
		fillPaint.setStyle(Style.FILL_AND_STROKE);
		fillPaint.setDither(true);
		
	}

	@Override
	protected void onDraw(Canvas canvas)
	{	
	    super.onDraw(canvas);
	    
	    int height = getMeasuredHeight();
	    int width = getMeasuredWidth();

	    // The previous draw left this paint with FILL style and a black color, so the style is
	    // reset here.
	    strokePaint.setStyle(Style.FILL_AND_STROKE);
		fillPaint.setShader(gradient);

	    if( ! onlyNote)
	    {
		    // Frame size depends on screen height in pixels. Below 400 it uses inset 1, radius 5
		    // and stroke 1. Above 480 it uses inset 5, radius 12 and stroke 3. From 400 to 480
		    // inclusive it uses inset 2, radius 5 and stroke 2. For example, a height of 480 takes
		    // the middle case.
		    if(displayMetrics.heightPixels < 400)
		    {
			    bounds.set(1, 1, width - 1, height - 1);
			    boundsF.set(bounds);
			    canvas.drawRoundRect(boundsF, 5, 5, fillPaint);

			    // draw frame
			    strokePaint.setStrokeWidth(1);
			    strokePaint.setStyle(Style.STROKE);            	                 				    
			    strokePaint.setColor(getBorderColor());
			    canvas.drawRoundRect(boundsF, 5, 5, strokePaint);  
		    }
		    else
		    {
		    	if(displayMetrics.heightPixels > 480)
		    	{
				    bounds.set(5, 5, width - 5, height - 5);
				    boundsF.set(bounds);
				    canvas.drawRoundRect(boundsF, 12, 12, fillPaint);
    	
				    // draw frame
				    strokePaint.setStrokeWidth(3);
				    strokePaint.setStyle(Style.STROKE);            	                 				    
				    strokePaint.setColor(getBorderColor());    	
				    canvas.drawRoundRect(boundsF, 12, 12, strokePaint);
		    	}
		    	else 
		    	{
				    bounds.set(2, 2, width - 2, height - 2);
				    boundsF.set(bounds);
				    canvas.drawRoundRect(boundsF, 5, 5, fillPaint);

				    // draw frame
				    strokePaint.setStrokeWidth(2);
				    strokePaint.setStyle(Style.STROKE);            	                 				    
				    strokePaint.setColor(getBorderColor());    	
				    canvas.drawRoundRect(boundsF, 5, 5, strokePaint);
		    	}
		    }
	    }
	    
	    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
	    // Maps a 480 by 800 reference layout onto the screen. For example, a 720 by 1280 screen
	    // scales by 1.5 and 1.6.
	    canvas.scale(displayMetrics.widthPixels/480.0f, 
	    			displayMetrics.heightPixels/800.0f);
	    
	    // The frame has already been drawn, so hiding the note leaves an empty framed panel.
	    if( ! getIsNoteVisible())
	    	return;

	    strokePaint.setStrokeWidth(0.01f);
	    strokePaint.setStyle(Style.FILL_AND_STROKE);
	    strokePaint.setColor(Color.BLACK);
	    
	    // Converts the view width to reference units, subtracts the 80-unit staff width (2 units
	    // times 40) and halves the rest to center the staff. For example, a 720-pixel view on a
	    // 720-wide screen becomes 480, giving (480 - 80) / 2 = 200.
	    canvas.translate((width*(480.0f/displayMetrics.widthPixels) - 80)/2, 10);
	    
	    Path path = NotePaths.clefGlyph();
	    // Sets 40 reference units per glyph unit and flips y so glyph y points up. Translating by
	    // -1.2 then puts glyph y = 0 at 58 reference units from the top (10 + 48), and the clef
	    // top near 1.108 lands at about 14.
	    canvas.scale(40, -40);
	    canvas.translate(0.0f, -1.2f);
	    canvas.drawPath(path, strokePaint);
	    
	    path = NotePaths.staffLines();
	    strokePaint.setStrokeWidth(0.05f);
	    strokePaint.setAntiAlias(false);
	    // A width of 0 draws hairlines one pixel wide regardless of canvas scale, overriding the
	    // 0.05 set just above.
	    strokePaint.setStrokeWidth(0);
	    
	    canvas.drawLine(0.0f, -0.25f, 2.0f, -0.25f, strokePaint);
	    canvas.drawLine(0.0f, 0.0f, 2.0f, 0.0f, strokePaint);
	    canvas.drawLine(0.0f, 0.25f, 2.0f, 0.25f, strokePaint);
	    canvas.drawLine(0.0f, 0.5f, 2.0f, 0.5f, strokePaint);
	    canvas.drawLine(0.0f, 0.75f, 2.0f, 0.75f, strokePaint);
	    
	    // Draws a ledger line one spacing below the bottom staff line for low notes in octave 0.
	    if(0 == octave && note.getIndex() < Note.D.getIndex())
	    {
	    	canvas.drawLine(0.9f, -0.5f, 1.5f, -0.5f, strokePaint);
	    }
	    
	    // Draws a ledger line one spacing above the top staff line for octave 1 notes above G and
	    // for every octave 2 note.
	    if((1 == octave && note.getIndex() > Note.G.getIndex())
	    	|| 2 == octave)
	    {
	    	canvas.drawLine(0.9f, 1f, 1.5f, 1f, strokePaint);
	    }
	    
	    strokePaint.setAntiAlias(true);
	    
	    float offset = 0;
	    // Each octave adds 7 half-spacings (0.875), and each note index step adds one (0.125).
	    // Note G at octave 0 therefore sits on the y = 0 line.
	    offset += 0.125f*octave*7;
	    offset += (note.getIndex() - Note.G.getIndex())*0.125f;
	    
	    
	    path = NotePaths.noteHeadGlyph();
        strokePaint.setStyle(Style.FILL);
        path.setFillType(Path.FillType.EVEN_ODD);
	    // x = 1 puts the head, about 0.405 wide, inside the 0.9 to 1.5 span of the ledger lines.
	    canvas.translate(1, offset);
	    canvas.drawPath(path, strokePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    MeasureSpec.getSize(widthMeasureSpec);   
	    MeasureSpec.getSize(heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
	    // re-calculate a gradient whenever the size changes
	    super.onSizeChanged(w, h, oldw, oldh);
	    // Runs from the top to the bottom along the vertical center line, so its colors track the
	    // current height.
	    gradient = new LinearGradient(getWidth()/2, 0, getWidth()/2, getHeight(),
	                                0xffffffff, 0xff667068, Shader.TileMode.MIRROR);
	}

	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
		invalidate();
	}
	/**
	 * Does not invalidate, so the change shows only on the next redraw.
	 */
	public void setIsNoteVisible(boolean isNoteVisible)
	{
		this.isNoteVisible = isNoteVisible;
	}
	
	public void setNote(Note note)
	{
		this.note = note;
	}
	
	public void setOctave(int octave)
	{
		this.octave = octave;
	}
	
	public void setOnlyNote(boolean onlyNote){
		this.onlyNote = onlyNote;
		invalidate();
	}
}
