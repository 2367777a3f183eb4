package volume;

public class VolumeState {
}
