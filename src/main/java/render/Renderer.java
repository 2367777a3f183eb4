package render;

public interface Renderer {
}
