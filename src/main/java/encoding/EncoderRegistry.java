package encoding;

import androidx.annotation.n0_2;

import com.google.firebase.encoders.d_2;
import com.google.firebase.encoders.f_2;

/**
 * Interface for configuring encoders.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {

    /** Register an encoder capable of encoding objects of the given type. */
    @n0_2
    <U> T registerEncoder(
            @n0_2 Class<U> type,
            @n0_2 d_2<? super U> encoder
    );

    /** Register an encoder capable of encoding objects of the given type. */
    @n0_2
    <U> T registerEncoder(
            @n0_2 Class<U> type,
            @n0_2 f_2<? super U> encoder
    );

}
