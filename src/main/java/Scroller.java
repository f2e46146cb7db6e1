/*
 * Draws a wavy scrolling text banner from a bitmap font. init copies the font into an offscreen
 * buffer. Each 10 ms step, advance copies seven message glyphs side by side into sourcePixels.
 * renderColumns then builds a 176x32 strip in which each column is rotated vertically by a
 * wave-driven amount. paint draws that strip in seven stacked bands. init must run before paint.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scroller {
    /**
     * Font cells are 32 px, so the 320-wide buffer holds 10 glyphs per row. The 240-wide source
     * strip holds seven glyphs (224 px).
     */
    static final int CELL_SIZE = 32,
                     BUFFER_WIDTH = 320,
                     STRIP_WIDTH = 176,
                     SPARE_HEIGHT = 208,
                     SOURCE_STRIDE = 240;
	static final String MESSAGE = "      at assembly 02    the mighty komplex presents latest achievements in realtime routines...    ";                    
	                 
    short sourcePixels[], columnPixels[];
	Image buffer;
	Komplex game;
    int startTime = -1, lastStep = -1;
    
	public Scroller(Komplex game) {
		this.game = game;
	}

    /**
     * A character's position in this string is its font cell, read row by row; position 12 maps to
     * column 12%10 = 2, row 12/10 = 1.
     */
    static final String CHARSET = ",-. 0123456789:;(')?!ABCDEFGHIJKLMNOPQRSTUVWXYZ\"";

    void init(Image font) {		
		buffer = Image.createImage(BUFFER_WIDTH,CELL_SIZE * 5);
        buffer.getGraphics().drawImage(font,0,0,Graphics.TOP | Graphics.LEFT);
        sourcePixels = new short[CELL_SIZE * SOURCE_STRIDE];
        columnPixels = new short[STRIP_WIDTH * CELL_SIZE];
        
	}

    void advance() {
       // Steps count 10 ms units. A repeated step returns early, so the glyph copy runs at most
       // once per step.
       int step = (game.elapsed() - startTime) / 10;
           
       if (step == lastStep) return;    
       lastStep = step;
		
       int len = MESSAGE.length();
       int burst =   7;
       // batch moves forward one character every 32 steps; step 100 gives batch 3, so characters
       // 3..9 of the message are copied, wrapping by len.
       int batch = step / CELL_SIZE;       
       DirectGraphics dstg = DirectUtils.getDirectGraphics(buffer.getGraphics());
       
       // copy the glyphs of the visible characters side by side into the source strip
       for (int index=0; index < burst; index++) {
   
		  int charSetIndex = CHARSET.indexOf( Character.toUpperCase( MESSAGE.charAt( (index + batch)% len)));
		  int src_x = charSetIndex % (BUFFER_WIDTH/CELL_SIZE);
		  int src_y = charSetIndex / (BUFFER_WIDTH/CELL_SIZE);
          dstg.getPixels(sourcePixels, index * CELL_SIZE, SOURCE_STRIDE, src_x * CELL_SIZE, src_y * CELL_SIZE, CELL_SIZE, CELL_SIZE, DirectGraphics.TYPE_USHORT_4444_ARGB);
       }
	}
	
	void paint(Graphics g) {

	   // The first paint records the start time, so the scroll begins at the start of the message.
	   if (startTime == -1) startTime = game.elapsed();
       advance();
       renderColumns();       
       DirectGraphics dstg = DirectUtils.getDirectGraphics(g);
           
       // The same strip is drawn in seven 32-px bands covering y 0..223, using its alpha channel.
       for (int y=0; y < 7; y++)
           dstg.drawPixels(columnPixels, true, 0,
	                       STRIP_WIDTH, 0, (y * CELL_SIZE), 
		                   STRIP_WIDTH, CELL_SIZE, 
                           0,
                           DirectGraphics.TYPE_USHORT_4444_ARGB);    
	}

	void renderColumns() {
        // cellOffset shifts the strip 0..31 px into the first glyph. The widest read, column
        // 31+175 = 206, stays within the 224 filled columns.
        int step = (game.elapsed() - startTime) / 10,
            cellOffset = step % CELL_SIZE;

        int srcSum = 128 + step / 3,
            srcSumD = step * 2;
        
		byte[] wave = Wave.table;
		// each column is rotated vertically by a wave-driven offset
     	for (int sx=0; sx < STRIP_WIDTH; sx++) {
            int dstIndex = sx;
            // + binds before >>, so this is (srcSum+wave)>>2. Since srcSum ≥ 128 and byte ≥ -128,
            // the value is non-negative and the bias is 0..31. For example, srcSum 128 with an
            // entry of 0 gives 32 % 32 = 0.
            int heightBias = (srcSum + wave[(sx + srcSumD) & 0x01ff] >> 2) % CELL_SIZE;
            int   src = cellOffset + sx  + heightBias * SOURCE_STRIDE;
            
            // Rows bias..31 fill the top of the column, then rows 0..bias-1 wrap below them,
            // giving 32 rows per column.
            for (int sy=heightBias; sy < CELL_SIZE; sy++) {
            	columnPixels[dstIndex] = sourcePixels[src];
                dstIndex += STRIP_WIDTH;
                src += SOURCE_STRIDE;
            }
            src = cellOffset + sx;
            
            for (int sy=0; sy < heightBias; sy++) {
            	columnPixels[dstIndex] = sourcePixels[src];
                dstIndex += STRIP_WIDTH;
                src += SOURCE_STRIDE;
            }
         }
    }
}
