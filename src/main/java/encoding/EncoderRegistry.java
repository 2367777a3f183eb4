package encoding;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

/**
 * Interface for configuring encoders.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    /** Register an encoder capable of encoding objects of the given type. */
    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> type,
            @NonNull ObjectEncoder<? super U> encoder
    );

    /** Register an encoder capable of encoding objects of the given type. */
    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> type,
            @NonNull ValueEncoder<? super U> encoder
    );

}
