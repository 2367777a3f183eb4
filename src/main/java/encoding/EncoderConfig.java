package encoding;

import androidx.annotation.n0_2;

/**
 * Implemented to register a set of encoders on the registry it is handed.
 */
public interface EncoderConfig {
  /** Configures the passed encoder registry. */
  void configure(@n0_2 EncoderRegistry<?> instance);
}
