package callback;

/**
 * 媒体回传回调
 */
public abstract class AdMediaCallback extends AdCallback {
}
