/*
 * Cipher algorithm names; name() is the JCE algorithm name.
 */
package crypto;

public enum CipherAlgorithm {
    DES
}
