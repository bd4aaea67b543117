/*
 * One alien: its position and a separately supplied hit rectangle move together, it cycles walking
 * frames, and it owns a pool of eight bullets. Static fields shared by all invaders set the
 * animation timing (frameCount and frameInterval, advanced by addFrame and tested by updateable),
 * the colour-change height, and fireIndex, which scales the chance of firing. moveBy shifts the
 * invader, may fire if canFire is set, and flips the frame. draw paints the invader and also moves
 * and paints each of its bullets in flight. images needs at least six pictures: two walking frames
 * and a dead frame, both above and below the colour line.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

//imports for Invader class

public class Invader {

    Component c; //component for double buffering
    Rectangle location; //position rect
    Rectangle hit; //hit rect
    Image[] images; //main images
    Image currentImage; //current image
    int currentFrame; //current image index
    /**
     * Index of the next pool slot to fire, advanced round-robin by fire.
     */
    int currentBullet;
    int score;
    Bullet[] bullets;
    boolean dead; //is the invader dead
    /**
     * Set by the manager; moveBy fires only when it is true.
     */
    boolean canFire;

    static int colorChange; //y location at which a color change occurs
    static int frameCount = 0; //number of frames move has been called
    static int frameInterval = 10; //frames to use for animation
    /**
     * Starts at 11 and is lowered by reduceFireIndex or reset by setFireIndex; smaller values
     * raise the firing odds in moveBy.
     */
    static int fireIndex = 11;

    public Invader(int score, Component c, Rectangle r, Rectangle hits, Image[] images,
                   Image[] specialBulletImages, Image[] bulletImages) {

        this.images = images; //images for the invader
        this.c = c; //component for double buffering
        this.score = score;
        location = r; //position r
        currentFrame = 0; //current image index
        currentImage = images[currentFrame]; //current image
        currentBullet = 0;
        dead = false; //not dead
        canFire = false;

        bullets = new Bullet[8];

        for (int i = 0; i < bullets.length; i++) {

            // Slot 4 uses the special pictures and falls 8 px per step; every other slot falls 6
            // px.
            if (i == 4) {

                bullets[i] = new Bullet(c, new Rectangle(-50, -50, 8, 16), specialBulletImages);
                bullets[i].setDirection(8);
            } else {

                bullets[i] = new Bullet(c, new Rectangle(-50, -50, 8, 16), bulletImages);
                bullets[i].setDirection(6);
            }
        }

        // The hit rectangle comes from the caller instead of being derived from r, and moveBy
        // translates it along with location.
        hit = hits;
    }

    public void setCanFire(boolean canFire) {

        this.canFire = canFire;
    }

    public boolean canFire() {

        return canFire;
    }

    public int getScore() {

        return score;
    }

    public static void reduceFireIndex() {

        fireIndex--;
    }

    public void setHitRect(Rectangle h) {

        hit = h;
    }

    //return hit rect
    public Rectangle getHitRect() {

        return hit;
    }

    //reset frame interval
    public static void setFrameInterval(int interval) {

        frameInterval = interval;
    }

    //reset lowest fireing invader column
    public static void setFireIndex(int i) {

        fireIndex = i;
    }

    //set the color change y location
    public static void setColorChange(int cc) {

        colorChange = cc;
    }

    //return the color change y location
    public static int getColorChange() {

        return colorChange;
    }

    //enable animation
    public static boolean updateable() {

        // addFrame cycles frameCount through 0..frameInterval, so this is true once every
        // frameInterval+1 frames; with interval 10 that is one step per 11 frames, and with
        // interval 0 it is every frame.
        if (frameCount == frameInterval) {

            return true;
        }

        return false;
    }

    //move relative to current location
    public void moveBy(int xDir, int yDir) {

        location.translate(xDir, yDir);

        hit.translate(xDir, yDir);

        //randomly shoot below
        if (canFire) {

            // The cast is zero with probability 1/(2*fireIndex), so fireIndex 11 gives a 1-in-22
            // chance per move; at fireIndex 1, it fires on every move.
            if ((int) (Math.random() * (fireIndex * 2)) == 0 ||
                fireIndex == 1) {

                fire();
            }
        }

        changeImage(); //change the animations
    }

    //fire the bullet, sets the position, direction and fired status
    public void fire() {

        //Skip if bullet already in flight
        if (bullets[currentBullet].isFired() == false) {

            bullets[currentBullet].fire();
            // The bullet appears 14 px right of and 16 px below the invader's top-left corner.
            bullets[currentBullet].setPosition(location.x + 14, location.y + 16);

            currentBullet++;

            if (currentBullet >= bullets.length) {

                currentBullet = 0;
            }
        }
    }

    //move to an absolute location
    public void moveTo(int x, int y) {

        // Because this goes through moveBy, it also moves hit, may fire, and flips the animation
        // frame.
        moveBy(x - location.x, y - location.y); //use the location rect for the current

    }

    //reset the location rect
    public void setLocation(Rectangle r) {

        // Replaces only location; hit is left where it was.
        location = r;
    }

    //return the location rect
    public Rectangle getLocation() {

        return location;
    }

    //returns the dead status
    public boolean isDead() {

        return dead;
    }

    //returns true if it is below the color change y position
    public boolean isLow() {

        if (location.y > colorChange) { //if we're below it

            return true;
        }

        return false;
    }

    //public API call to set the dead status
    public void kill() {

        dead = true;
        changeImage();
    }

    //helper function to update the frame counter
    public static void addFrame() {

        frameCount++; //increment it

        if (frameCount > frameInterval) { //past limit

            frameCount = 0; //reset counter
        }
    }

    //change the image frame based on the invaders location, animation based on movement
    public void changeImage() {

        int index = 0; //index offset

        if (location.y > colorChange) { //invers the image color

            index = 3; //offset to the color changed images
        }

        currentFrame = (currentFrame == 0) ? 1 : 0; //increment the frame counter

        // For example, below the colour line with currentFrame now 1, images[4] is used; a dead
        // invader uses images[5] there, or images[2] above the line.
        currentImage = images[currentFrame + index]; //set image

        if (dead) {

            currentImage = images[2 + index];
        }
    }

    //draw the invader using its current image, and its bullet
    public void draw(Graphics g) {

        g.drawImage(currentImage, location.x, location.y, c);

        for (int i = 0; i < bullets.length; i++) {

            // Bullets advance here, once per draw, whether or not the invader itself is dead.
            if (bullets[i].fired == true) {

                bullets[i].move();
                bullets[i].draw(g);
            }
        }
    }

    //return true if the passed in rect hits it
    public boolean isHit(Rectangle r) {

        if ((!dead) && hit.intersects(r)) {

            return true;
        }

        return false;
    }

    //test for invader movement x direction in collision with the edge of the applet
    //returns true if it does
    public boolean isHittingEdge(int xDir) {

        int compWidth = c.getSize().width; //get width

        // Uses >= and <=, so landing exactly on an edge counts as a collision, unlike the strict
        // test in Gun.move.
        if ((location.x + location.width) + xDir >= compWidth || location.x + xDir <= 0) { //collision

            return true;
        }

        return false;
    }
}
