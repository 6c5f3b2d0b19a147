package com.dorvelor.mobileapp.utils.encoder;

import java.io.IOException;

/**
 * Thrown when a stream of encoded bytes is exhausted. This indicates we've hit EOF when reading
 * this stream.
 *
 */
public class CEStreamExhausted extends IOException {}
