/*
 * A projectile that moves vertically by a fixed step on each move call, keeping a drawn rectangle
 * and a hit rectangle in step. fire and kill toggle the in-flight flag, and owners place and aim
 * the bullet with setPosition and setDirection. move clears the flag and parks the bullet at
 * (-100,-100) once it has left the component's vertical range. getImage picks a picture from the
 * first or second half of the images array, depending on whether the bullet is below the shared
 * colorChange line.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//imports for Bullet class

public class Bullet {

    int direction;          //current move direction

    int picIndex;           //current image index

    int grInc;              //picture offset

    static int colorChange; //y location at which a color chage occurs

    boolean fired;          //is the bullet in flight

    Image[] images;         //bullet images

    Rectangle hit;          //hit rect
    Rectangle location;     //position rect

    Component c;            //component for double buffering

    static int compHeight = 0; //component height

    public Bullet(Component c, Rectangle r, Image[] images) {

        this.c = c; //for double buffering

        fired = false; //not in flight

        location = r; //position rect

        // The hit rectangle starts offset by one pixel on both axes, but setPosition keeps only
        // the x offset and sets hit.y equal to y.
        hit = new Rectangle(r.x + 1, r.y + 1, r.width, r.height); //buffered hit rect

        this.images = images; //bullet images

        // The images are split into halves, with the upper half used below the colour line; with 4
        // images, indices 0–1 are used above and 2–3 below.
        grInc = images.length / 2; //color change image index offset
        
        picIndex = 0; //image index

        direction = 0; //direction of travel
			
			  // compHeight is static, so every construction overwrites the single height that all
			  // bullets test against.
			  compHeight = c.getSize().height;
    }

    //static fn: set the color change y location
    public static void setColorChange(int cc) {

        colorChange = cc;
    }

    //return fired statues
    public boolean isFired() {

        return fired;
    }

    //disable bullet
    public void kill() {

        fired = false;
    }

    //set bullet in flight
    public void fire() {

        fired = true;
    }

    //set position
    public void setPosition(int x, int y) {

        location.x = x;
        location.y = y;

        hit.x = x + 1;
        hit.y = y;
    }

    //set direction
    public void setDirection(int d) {

        direction = d;
    }

    //update position, test for out of bounds
    public void move() {

        // The range check runs before the step, so a parked bullet still moves once; with
        // direction -10, it ends at y = -110.
        if (location.y + location.height < 0 ||
					  location.y > compHeight) {

            fired = false;

            setPosition(-100, -100);
        }

        location.translate(0, direction);
        hit.translate(0, direction);
    }

    //return hit rect
    public Rectangle getHitRect() {

        return hit;
    }

    //return current image
    public Image getImage() {


        int colorOffset = 0; //set offset

        // For example, with colorChange 300 and 4 images, a bullet at y=310 gets offset 2, then 2
        // or 3 after picIndex is added.
        if (location.y > colorChange) { //past color change

            colorOffset = grInc; //account for color change
        }

        if (images.length > 2) { //more than 2 images

            // With only 2 images, picIndex stays 0 and there is no animation; with more, each
            // getImage call flips the frame, and draw calls it once per paint.
            picIndex = (picIndex == 0) ? 1 : 0; //toggle index 1/0
        }

        colorOffset += picIndex; //add appropiate offset

        return images[colorOffset]; //return current image
    }

    //draw bullet
    public void draw(Graphics g) {

        g.drawImage(getImage(), location.x, location.y, c);
    }

    //returns true if the bullet hits the passed in rect
    public boolean isHit(Rectangle r) {

        if (hit.intersects(r)) {

            return true;
        }

        return false;

    }
}
