/*
 * The player's cannon, which owns one Bullet and moves horizontally inside the component's width.
 * moveLeft, moveRight and stopMove set the step, and move applies it and advances the bullet while
 * it is in flight. kill starts a death sequence: getImage, called from draw, alternates explosion
 * frames and counts down the static deathTimer, and when it runs out, reset revives the gun at a
 * fixed x. Each kill of a living gun costs one life.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//Gun.java
//imports for the gun class

public class Gun {

    public Bullet bullet; //bullet class

    int lives; //number of lives
    int xDir; //direction of motion
    int picIndex; //picture index (do the explosion)

    boolean dead; //is the gun dead

    Image[] images; //gun images

    Rectangle hit; //hit rect
    Rectangle location; //position rect

    Component c; //component for double buffering

    /**
     * Static, so it is shared by every Gun; reset sets it to 30, making the explosion last 30
     * getImage calls.
     */
    static int deathTimer; //time for the death cycle
    static int compWidth = 0;

    public Gun(Component c, Rectangle r, Image[] images,
               Rectangle bulletRect, Image[] bulletImages) {

        this.c = c; //for double buffering

        lives = 3; //3 lives

        dead = false; //not dead

        location = r; //position rect

        // Inset by one pixel on every side, so a contact must reach inside the gun's outline to
        // count.
        hit = new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2); //buffered hit rect

        this.images = images; //gun images

        picIndex = 0; //init picture index

        xDir = 0; //init direction of travel

        bullet = new Bullet(c, bulletRect, bulletImages); //create the bullet class

				compWidth = c.getSize().width;

        reset(); //reset the gun
    }

    //add an extra life 
    public void extraLife() {

      lives++;
    }

    //get number of lives
    public int getLives() {

        return lives;
    }

    //return the hit rect
    public Rectangle getHitRect() {

        return hit;
    }

    //kill the gun, start death timer
    public void kill() {

        // The guard means hits during the explosion cost nothing more; two bullets striking in the
        // same frame remove one life.
        if (!dead) { //only if, not dead

           dead = true; //now dead
           xDir = 0; //stop moving
           lives--; //remove a life
        }
    }

    //reset the gun, reset death timer
    public void reset() {

        dead = false;
	      deathTimer = 30; //30 frames
        // Only x is restored; y is unchanged, and hit.x is kept one pixel inside location.x.
        location.x = 70;

        hit.x = location.x + 1; //update hit rect
    }

    //fire the bullet, sets the position, direction and fired status
    public void shoot() {

        if (!dead && !bullet.isFired()) {

            bullet.fire();
            // The bullet starts 14 px right of the gun's left edge and 12 px above its top, then
            // rises 10 px per move.
            bullet.setPosition(location.x + 14, location.y - 12);
            bullet.setDirection(-10);
        }
    }

    //move the gun, if not dead, update bullet if it is active
    public void move() {

        // A step that would cross an edge is dropped rather than clamped, and xDir stays 0 until
        // the next moveLeft or moveRight; at x=1 with xDir -3, the gun stays at x=1.
        if (dead ||
						(location.x + location.width) + xDir > compWidth || //moving right
            location.x + xDir < 0) { //moving left

            xDir = 0;
        }

        location.translate(xDir, 0);
        hit.translate(xDir, 0);

        if (bullet.isFired()) {

            bullet.move();
        }
    }

    //return gun's current image
    public Image getImage() {

        if (dead) { //if dead, do explosion animation, update death timer

            // While dead, the picture alternates between images 1 and 2; images[0] is the living
            // gun.
            picIndex = (picIndex == 1) ? 2 : 1;

            deathTimer--; //decrement death timer

            if (deathTimer <= 0) { //if we're done, reset the gun

                // The gun comes back to life inside draw, through getImage, not inside move.
                reset();
            }

        } else { //not dead

            picIndex = 0;
        }

        return images[picIndex]; //current image

    }

    //draw gun and bullet if fired
    public void draw(Graphics g) {


        g.drawImage(getImage(), location.x, location.y, c);

        if (bullet.isFired()) {

            bullet.draw(g);
        }
    }

    //move gun left
    public void moveLeft() {

        xDir = -3;
    }

    //move gun right
    public void moveRight() {

        xDir = 3;
    }

    //stop gun movement
    public void stopMove() {

        xDir = 0;
    }
}
