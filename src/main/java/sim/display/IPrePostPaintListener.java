package sim.display;

/**
 * Is told before and after a diagram paints its cells.
 */
public interface IPrePostPaintListener {

    void prePaint();

    void postPaint();
}
