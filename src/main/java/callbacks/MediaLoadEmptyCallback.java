package callbacks;

/**
 * Callback of the audio scan, which keeps its result in ManagerDataPlay's audio list; nothing is
 * reported back.
 */
public interface MediaLoadEmptyCallback {
}
