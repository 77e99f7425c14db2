// Stands in for the ad SDK's points update list (now.knv.kgk.os.b_2): c() entries, a(i).g() points.
package now.knv.kgk.os;

public class b_2 {
    private final int[] points;

    public b_2(int[] points) {
        this.points = points == null ? new int[0] : points;
    }

    public int c() {
        return points.length;
    }

    public Item a(int index) {
        return new Item(points[index]);
    }

    /** One points entry of the update. */
    public static class Item {
        private final int points;

        Item(int points) {
            this.points = points;
        }

        public int g() {
            return points;
        }
    }
}
