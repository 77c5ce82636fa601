package app.stub;

/**
 * Declares nothing of its own, so it behaves exactly as its superclass.
 */
public class PlaceholderView extends e0.d_2 {
}
