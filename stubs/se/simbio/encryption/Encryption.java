// Stand-in for the Encryption library's se.simbio.encryption.Encryption (not served). The app's values
// encrypted with it stay hidden: this stand-in derives no key and decodes nothing, so both calls answer null.
package se.simbio.encryption;

public class Encryption {
    private Encryption() {
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    public String decryptOrNull(String data) {
        return null;
    }

    public String encryptOrNull(String data) {
        return null;
    }
}
