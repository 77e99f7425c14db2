// Stands in for the ad SDK's points balance listener (now.knv.kgk.os.f_2): gets the new balance.
package now.knv.kgk.os;

public interface f_2 {
    void a(float balance);
}
