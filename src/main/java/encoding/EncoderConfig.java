package encoding;

import androidx.annotation.NonNull;

/**
 * Implemented to register a set of encoders on the registry it is handed.
 */
public interface EncoderConfig {
  /** Configures the passed encoder registry. */
  void configure(@NonNull EncoderRegistry<?> instance);
}
