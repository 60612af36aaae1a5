/*
 * Builds vector outlines in small unit coordinates for drawing a staff: a clef, a note head, and
 * five horizontal lines. Each call returns a new Path, so a caller may change its fill type or
 * draw it under any canvas transform without affecting later calls. The coordinates assume y grows
 * upward, which StaffView produces by scaling the canvas by a negative y factor. The staff spans x
 * from 0 to 2, and the clef extends above and below the staff.
 */
package net.renmelia.twinnotes;

import android.graphics.Path;

class NotePaths {
	static Path clefGlyph()
	{
        Path path = new Path();
        
		 path.moveTo(.49f, -.258f);
		path.cubicTo(.516f, -.430f, .546f, -.672f, .298f, -.590f);
		path.cubicTo(.404f, -.580f, .432f, -.436f, .320f, -.398f);
		path.cubicTo(.210f, -.398f, .180f, -.518f, .256f, -.600f);
		path.cubicTo(.290f, -.622f, .310f, -.630f, .338f, -.638f);
		path.cubicTo(.576f, -.668f, .554f, -.402f, .522f, -.252f);
		path.cubicTo(.892f, -.126f, .746f, .314f, .442f, .236f);
		path.cubicTo(.436f, .286f, .410f, .388f, .420f, .440f);
		path.cubicTo(.430f, .490f, .484f, .558f, .510f, .606f);
		path.cubicTo(.624f, .814f, .616f, 1.000f, .496f, 1.108f);
		path.cubicTo(.410f, 1.118f, .348f, .888f, .348f, .744f);
		path.cubicTo(.348f, .696f, .364f, .618f, .348f, .576f);
		path.cubicTo(.332f, .530f, .290f, .482f, .264f, .440f);
		path.cubicTo(.152f, .260f, .054f, .082f, .182f, -.120f);
		path.cubicTo(.256f, -.238f, .358f, -.258f, .490f, -.258f);
		// Starts a second, separate subpath inside the outer clef outline, drawn with the path's
		// default fill type.
		path.moveTo(.394f, .622f);
		path.cubicTo(.374f, .696f, .370f, .978f, .512f, .996f);
		path.cubicTo(.666f, .948f, .454f, .668f, .394f, .622f);
		path.moveTo(.382f, .398f);
		path.lineTo(.410f, .224f);
		path.cubicTo(.252f, .126f, .252f, -.062f, .358f, -.106f);
		path.lineTo(.372f, -.088f);
		path.cubicTo(.284f, .004f, .346f, .132f, .424f, .136f);
		path.lineTo(.482f, -.222f);
		path.cubicTo(.382f, -.220f, .306f, -.222f, .236f, -.134f);
		path.cubicTo(.096f, .038f, .278f, .242f, .384f, .406f);
		path.moveTo(.516f, -.220f);
		path.lineTo(.458f, .146f);
		path.cubicTo(.678f, .176f, .744f, -.146f, .516f, -.220f);	        	        
		
        return path;
	}    
    
    /**
     * The outer outline is an oval about 0.405 wide and 0.254 tall, centered on y = 0, so the note
     * head sits on whatever line or space the caller translates it to.
     */
    static Path noteHeadGlyph()
    {
        Path path = new Path();
        
        path.moveTo(0.198f, 0.127f);
		path.cubicTo(0.293f, 0.127f, 0.402f, 0.087f, 0.405f, 0.000f);
		path.cubicTo(0.408f, -0.095f, 0.293f, -0.128f, 0.198f, -0.127f);
		path.cubicTo(0.107f, -0.125f, 0.000f, -0.087f, 0.000f, 0.000f);
		path.cubicTo(0.002f, 0.091f, 0.104f, 0.127f, 0.198f, 0.127f);
		// Inner oval. StaffView sets EVEN_ODD fill, which makes this subpath a hole and leaves a
		// hollow head.
		path.moveTo(0.163f, 0.108f);
		path.cubicTo(0.225f, 0.124f, 0.270f, 0.065f, 0.281f, 0.001f);
		path.cubicTo(0.289f, -0.050f, 0.287f, -0.091f, 0.242f, -0.108f);
		path.cubicTo(0.186f, -0.125f, 0.147f, -0.075f, 0.130f, -0.023f);
		path.cubicTo(0.114f, 0.039f, 0.112f, 0.089f, 0.163f, 0.108f);
		
		return path;
    }
    
    /**
     * Five lines run 0.25 apart, from -0.25 to 0.75. Half that spacing, 0.125, is the step
     * StaffView uses to move a note from a line to the next space.
     */
    static Path staffLines()
    {
    	Path path = new Path();

        path.moveTo(0.000f, -0.250f);
		path.lineTo(2.000f, -0.250f);
        path.moveTo(0.000f, 0.000f);
		path.lineTo(2.000f, 0.000f);
        path.moveTo(0.000f, 0.250f);
		path.lineTo(2.000f, 0.250f);
        path.moveTo(0.000f, 0.500f);
		path.lineTo(2.000f, 0.500f);
        path.moveTo(0.000f, 0.750f);
		path.lineTo(2.000f, 0.750f);
		
		return path;
    }
    
}
