package server;

/**
 * Computes the Adler-32 checksum of a range of bytes.
 */
final class Adler32Checksum {
	
    private static final int MOD_ADLER = 65521;
    
    // Number of bytes summed before the sums are reduced modulo MOD_ADLER
    private static final int NMAX = 5552;
    
    /**
     * Updates checksum with specified array of bytes.
     */
    long update(long adler, byte b[], int off, int len) {
        // A null array returns 1, the Adler-32 starting value, whatever adler was passed in.
        if (b == null) {
            return 1L;
        }
        
        // s1 lo-16, s2 hi-16
        long s1 = adler & 0xffffL;
        // Shift binds tighter than &, so this is (adler >> 16) & 0xffff. When len <= 0, the two
        // halves are recombined and returned unchanged.
        long s2 = adler >> 16 & 0xffffL;
        
        int n;
        // Precondition: off..off+len-1 must lie inside b. Otherwise the array access throws
        // partway through the sums.
        while (len > 0) {
            // the modulo is deferred until at most NMAX bytes have been added
            n = len < NMAX ? len : NMAX;
            len -= n;
            
            while (n >= 16) { // Unroll Loop by 16 times
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                s1 += b[off++] & 0xffL;
                s2 += s1;
                n -= 16;
            }
            
            // The guard is needed because a do-while with n == 0 would run once and then count --n
            // down through negative values.
            if (n != 0) {
                do {
                    s1 += b[off++] & 0xffL;
                    s2 += s1;
                } while (--n != 0);
            }
            
            s1 %= MOD_ADLER;
            s2 %= MOD_ADLER;
        }
        
        // Both sums are below 65521 after the modulo, so the result fits in 32 bits. Example:
        // starting from 1, the byte 0x61 (97) gives s1 = 98 and s2 = 98, so the result is
        // 0x00620062.
        return s2 << 16 | s1;
    }
	
}
