// Stands in for the ad SDK's banner size (now.knv.kgk.br.AdSize).
package now.knv.kgk.br;

public enum AdSize {
    FIT_SCREEN
}
