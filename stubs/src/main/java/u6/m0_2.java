// Stands in for Play Core's asset-pack session (shrunk name; Play Core is not served): its
// version a and the pack named c.a.
package u6;

public class m0_2 {
    public final int a;
    public final Pack c;

    public m0_2(int a, String name) {
        this.a = a;
        this.c = new Pack(name);
    }

    public static class Pack {
        public final String a;

        public Pack(String a) {
            this.a = a;
        }
    }
}
