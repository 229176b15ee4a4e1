package server;

/**
 * Mutable integer rectangle; x and y are the top-left corner, and the right and bottom edges are
 * exclusive.
 */
public final class MutableRectangle {
   static final long serialVersionUID = -1L;
   /**
    * One shared instance returned by emptyShared and sharedOf; each call overwrites it, so a held
    * reference changes underneath.
    */
   private static final MutableRectangle EMPTY = new MutableRectangle(0, 0, 0, 0);
   public int height;
   public int width;
   public int x;
   public int y;

   public static MutableRectangle empty() {
      return new MutableRectangle(0, 0, 0, 0);
   }

   public static MutableRectangle of(int x, int y, int width, int height) {
      return new MutableRectangle(x, y, width, height);
   }

   public static MutableRectangle ofPoint(MutablePoint point, int width, int height) {
      assert point != null;

      return new MutableRectangle(point.x, point.y, width, height);
   }

   public static MutableRectangle copyOf(MutableRectangle r) {
      assert r != null;

      return new MutableRectangle(r.x, r.y, r.width, r.height);
   }

   public static final MutableRectangle emptyShared() {
      assert Checks.isFeatureActive();

      EMPTY.clear();
      return EMPTY;
   }

   public static final MutableRectangle sharedOf(int x, int y, int width, int height) {
      EMPTY.set(x, y, width, height);
      return EMPTY;
   }

   private MutableRectangle(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public int getBottom() {
      return this.y + this.height;
   }

   public void clear() {
      this.x = 0;
      this.y = 0;
      this.width = 0;
      this.height = 0;
   }

   public boolean contains(int x, int y) {
      // The subtraction form puts a point at x + width outside; an empty rectangle contains
      // nothing.
      return this.x <= x && this.y <= y && x - this.x < this.width && y - this.y < this.height;
   }

   public boolean containsPoint(MutablePoint point) {
      assert point != null;

      return this.contains(point.x, point.y);
   }

   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof MutableRectangle)) {
         return false;
      } else {
         MutableRectangle r = (MutableRectangle)obj;
         return r.x == this.x && r.y == this.y && r.width == this.width && r.height == this.height;
      }
   }

   public MutablePoint getCenter() {
      return MutablePoint.of(this.x + this.width / 2, this.y + this.height / 2);
   }

   public int getCenterX() {
      // Same as getCenter: x 10, width 20 gives 20.
      return this.x + this.width / 2;
   }

   public int getCenterY() {
      return this.y + this.height / 2;
   }

   public int hashCode() {
      // XOR of the four fields; equal rectangles hash equally, and (1,2,3,4) collides with
      // (2,1,4,3).
      return this.x ^ this.y ^ this.width ^ this.height;
   }

   public int intersectionArea(MutableRectangle r) {
      assert r != null;

      if (this == r) {
         return this.width * this.height;
      } else {
         int leftX = this.x > r.x ? this.x : r.x;
         int topY = this.y > r.y ? this.y : r.y;
         int rightX = this.x + this.width < r.x + r.width ? this.x + this.width : r.x + r.width;
         int bottomY = this.y + this.height < r.y + r.height ? this.y + this.height : r.y + r.height;
         // No overlap gives 0; (0,0,10,10) and (5,5,10,10) overlap in 5 x 5 = 25.
         int w = rightX < leftX ? 0 : rightX - leftX;
         int h = bottomY < topY ? 0 : bottomY - topY;
         return w * h;
      }
   }

   public boolean isEmpty() {
      return this.width <= 0 || this.height <= 0;
   }

   public int getRight() {
      return this.x + this.width;
   }

   public void set(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public MutablePoint getDimension() {
      return MutablePoint.of(this.width, this.height);
   }

   public String toString() {
      return "Rectangle {" + this.x + ", " + this.y + ", " + this.width + ", " + this.height + "}";
   }

   public void union(MutableRectangle r) {
      assert r != null;

      // Grows to the bounding box of both, and an empty argument still extends it.
      int x1 = Math.min(this.x, r.x);
      int y1 = Math.min(this.y, r.y);
      int x2 = Math.max(this.getRight(), r.getRight());
      int y2 = Math.max(this.getBottom(), r.getBottom());
      this.x = x1;
      this.y = y1;
      this.width = x2 - x1;
      this.height = y2 - y1;
   }

   public int getMidY() {
      return this.y + this.height >> 1;
   }

   public void inflate(int dh) {
      // Moves every edge out by dh, and a negative dh shrinks: dh 2 on (10,10,5,5) gives
      // (8,8,9,9).
      this.x -= dh;
      this.y -= dh;
      this.width += dh + dh;
      this.height += dh + dh;
   }
}
