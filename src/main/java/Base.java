/*
 * Models a destructible shield. The constructor paints the supplied picture into this base's own
 * offscreen image, and a grid of small rectangles tracks which parts can still be hit. isHit
 * removes the first grid cell that a rectangle overlaps and stamps the static explosion picture
 * onto the offscreen image. testOverlap blacks out whatever area another rectangle covers. draw
 * then copies the accumulated damage to the screen at the base's location. Explosions draw the
 * static expl image, so setExpImage is expected to have supplied it before any hit.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//imports for the Base class

public class Base {

	Component c;		//component for double buffering
	
	Graphics offGrfx;	//graphics
	
	Rectangle location;	//position rect
		
	Rectangle[] hits;	//rects of the base that can be hit
	
	static Image expl;  //explosion picture
	
	Image offImage;		//offscreen image
	
	public Base(Component c, Rectangle location, Image offImage, Image image) {
		
		this.c = c;
		this.location = location;
	
		// Holds a 4-row by 6-column grid of 8x8 cells covering 48x32 pixels from the base's
		// corner; isHit scans exactly these 24 entries.
		hits = new Rectangle[24]; //total hitable area
		
		this.offImage = offImage;
		// Drawing into offGrfx uses coordinates relative to this base's own image, so testOverlap
		// and imageUpdate subtract location from screen coordinates first.
		offGrfx = offImage.getGraphics();
		offGrfx.drawImage(image, 0, 0, null);
		
		setHits();
	}
	
	//set static explosion image
	public static void setExpImage(Image e) {	
		expl = e;
	}
	
	//set bounding rectans
	public void setHits() {
		
		int counter = 0;
		
		//set rects x,y
		int startX = location.x;
		int startY = location.y;
		
		//setup 24, 8x8 pixel hiting rects
		for (int i=0; i< 4; i++) {
			for (int j=0; j< 6; j++) {
				
				// The cell index is i*6 + j; for example, cell 20 is row 3, column 2, at (x+16,
				// y+24).
				hits[counter] = new Rectangle(startX + j*8, startY + i*8, 8, 8);
			   	counter++;
			}
		}
		
		//make 2 8x8 square holes in the base
		hits[20] = null;
		// Cells 20 and 21 are the middle two of the bottom row; as nulls they are skipped by isHit
		// and can never register a hit.
		hits[21] = null;
	}
	
	//return location rect
	public Rectangle getLocation() {
		
		return location;
	}
	
	//clip any invaders overlapping into bases, black out overlap
	public void testOverlap(Rectangle r) {
		
		if (r.intersects(location)) { //valid intersection
		
			int x = r.x - location.x;
			int y = r.y - location.y;
		
			//black out overlapping area
			offGrfx.setColor(Color.black);
			// The overlap is widened by one pixel on every side; only the picture is blacked out,
			// and the hit cells stay in place.
			offGrfx.fillRect(x-1, y-1, r.width+2, r.height+2);
		}
	}
	
	//test hit, return true if hit
	public boolean isHit(Rectangle r) {
			
		boolean rv = false;
		
		//test each hit rect
		for (int i=0; i< hits.length; i++) {
			
			if (hits[i] != null && hits[i].intersects(r)) {
				
				rv = true;
				// Only the first overlapping cell is cleared per call, so a bullet spanning two
				// cells removes one cell.
				hits[i] = null;
				
				//draw explosion on hit location
				imageUpdate(r);
				
				break;
			}	
		}
		
		return rv;
	}
	
	//draw explosion at hit location, add to off-screen image
	public void imageUpdate(Rectangle r) {

		// Finds the centre of r in base-local coordinates; for an 8x16 rectangle at
		// (location.x+10, location.y+4), the centre is (14,12) and the explosion is drawn at
		// (8,4).
		int x = (r.x - location.x) + r.width/2;
		int y = (r.y - location.y) + r.height/2;
	
  		offGrfx.drawImage(expl, x - 6, y - 8, null);
	}
	
	public void draw(Graphics g) {
		
		g.drawImage(offImage, location.x, location.y, c);
	}
}
