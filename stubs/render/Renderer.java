// Stand-in for the GL renderer library (not served): the renderer interface.
package render;

public interface Renderer {
}
