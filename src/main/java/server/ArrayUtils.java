package server;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;

/**
 * array manipulation routines
 */
public class ArrayUtils extends ServerUtils {
    /**
     * ranges shorter than this are sorted by insertion sort
     */
    private static final int MAX_SIZE_HINT = 7;

    /**
     * nulls the contents of the array.
     */
    public static void nullOut(Object[] values) {
        assert values != null;

        for (int i = 0; i < values.length; i++) {
            values[i] = null;
        }
    }

    /**
     * does not use the <code>equals</code> method for the object.
     * <p/>
     *
     * @return true if the array contains the object passed in
     */
    public static boolean containsSame(Object match, Object... elements) {
        assert elements != null;

        for (Object element : elements) {
            if (element == match) {
                return true;
            }
        }

        return false;
    }

    /**
     * does use the <code>equals</code> method for the object.
     * <p/>
     *
     * @return true if the array contains the object passed in
     */
    public static boolean containsEqual(Object match, Object[] elements) {
        // A null array gives false. A non-empty array needs a non-null match, because match.equals
        // is called on each element.
        if (elements == null) {
            return false;
        }

        for (Object element : elements) {
            if (match.equals(element)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The array is reallocated only when it is shorter than length. The new size is length + size
     * and the old contents are kept. For example, an 8-char array with length 10 and size 5
     * becomes 15 chars with the first 8 copied.
     */
    public static char[] ensureCapacity(char[] efficient, int length, int size) {
        if (efficient == null) {
            efficient = new char[length + size];
        } else if (efficient.length < length) {
            final char[] replace = new char[length + size];
            System.arraycopy(efficient, 0, replace, 0, efficient.length);
            efficient = replace;
        }

        return efficient;
    }

    public static Object[] grow(Object[] dst, int length, int size) {
        // dst must not be null here, because its class sets the type of the new array.
        return growArray(dst, length, size, dst.getClass());
    }

    /**
     * allocate an array of the same type as that specified
     */
    public static Object[] growArray(Object[] dst, int length, int size, Class dstType) {
        // dstType is the array class. Its component type is used for the new array.
        if (dst == null) {
            dst = (Object[]) Array.newInstance(dstType.getComponentType(), length + size);
        } else if (dst.length < length) {
            final Object[] replace = (Object[]) Array.newInstance(dstType.getComponentType(), length + size);
            System.arraycopy(dst, 0, replace, 0, dst.length);
            dst = replace;
        }

        return dst;
    }

    public static int[] growIntArray(int[] dst, int length, int size) {
        if (dst == null) {
            dst = new int[length + size];
        } else if (dst.length < length) {
            final int[] replace = new int[length + size];
            System.arraycopy(dst, 0, replace, 0, dst.length);
            dst = replace;
        }

        return dst;
    }

    /**
     * allocate an array with the given component type
     */
    public static Object[] growArrayOf(Object[] dst, int length, int size, Class dstClass) {
        assert dstClass != null;

        // dstClass is the element type, not the array type.
        if (dst == null) {
            dst = (Object[]) Array.newInstance(dstClass, length + size);
        } else if (dst.length < length) {
            final Object[] replace = (Object[]) Array.newInstance(dstClass, length + size);
            System.arraycopy(dst, 0, replace, 0, dst.length);
            dst = replace;
        }

        return dst;
    }

    /**
     * memcmp-like test for character arrays.  e.g. equality up to n characters, then ignore the rest
     * <p/>
     * terminates early at the first differing character
     */
    public static boolean regionEquals(char[] a, char[] b, int length) {
        boolean equal = false;

        // Arrays shorter than length make the result false and trip the assertion when assertions
        // are enabled.
        if (a.length >= length && b.length >= length) {
            equal = true;
            for (int i = 0; i < length; i++) {
                if (a[i] != b[i]) {
                    equal = false;
                    break;
                }
            }
        }else
            assert false;

        return equal;
    }

    /**
     * <code>true</code> if both arrays are null, or their lengths are equal and the elements in both arrays
     * are equal.
     * <p/>
     *
     * @param a array to be compared
     * @param b array to be compared
     * @return true if arrays are element-wise equal
     */
    public static boolean equals(Object[] a, Object[] b) {
        if (a == null) {
            return b == null;
        }

        if (b == null) {
            return false;
        }

        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (!ObjectUtils.equals(a[i], b[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return <code>-1</code> if the character was not found in the array
     */
    public static int indexOfChar(char[] chars, char c, int start) {
        assert chars != null;
        assert start >= 0;

        for (int i = start; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }

        return -1;
    }

    /**
     * uses identity for comparison
     *
     * @return <code>-1</code> if no match
     */
    public static int indexOfIdentity(Object[] a, Object obj) {
        if (a == null) {
            return -1;
        }

        for (int i = 0; i < a.length; i++) {
            if (a[i] == obj) {
                return i;
            }
        }

        return -1;
    }

    /**
     * searches backwards from <code>fromIndex</code> for the byte sequence
     *
     * @return <code>-1</code> if no match
     */
    public static final int indexOfBytes(byte[] arrayBytes, int arrayOffset, int arrayCount, byte[] findBytes, int
            findOffset, int findCount, int fromIndex) {
        // fromIndex is relative to arrayOffset and is clamped to the last position where the whole
        // pattern still fits.
        int resultPos = arrayCount - findCount;

        if (fromIndex < 0) {
            return -1;
        } else if (fromIndex > resultPos) {
            fromIndex = resultPos;
        }

        // An empty pattern matches at the clamped fromIndex.
        if (findCount == 0) {
            return fromIndex;
        }

        byte lastFindByte = findBytes[findOffset + findCount - 1];
        int minIndex = arrayOffset + (findCount - 1);
        resultPos = minIndex + fromIndex;

        outer:
        while (true) {

            // The last pattern byte is compared first; only on a hit are the remaining findCount -
            // 1 bytes compared, moving backwards.
            if (resultPos < minIndex || arrayBytes[resultPos] == lastFindByte) {
                if (resultPos < minIndex) {
                    return -1;
                }

                int posA = resultPos - 1;
                int limit = posA - (findCount - 1);
                int posB = (findOffset + findCount) - 2;

                while (posA > limit) {
                    if (arrayBytes[posA--] != findBytes[posB--]) {
                        --resultPos;
                        continue outer;
                    }
                }

                // This is the match start relative to arrayOffset. For example, searching "ab" in
                // "abcab" with fromIndex 10 clamps the index to 3 and returns 3.
                return limit - arrayOffset + 1;
            }

            --resultPos;
        }
    }

    /**
     * returns a new array with the element inserted at the index; later elements are shifted right by one.
     */
    public static Object[] insertElement(Object[] src, int index, Object element) {
        assert element != null;
        assert index >= 0;

        Object[] dst;

        if (src == null || src.length == 0) {
            assert index == 0;

            // The new array takes its component type from element's runtime class, so every src
            // element must be assignable to that class or ArrayStoreException is thrown.
            dst = (Object[]) Array.newInstance(element.getClass(), 1);
            dst[0] = element;
        } else {
            assert index <= src.length;

            dst = (Object[]) Array.newInstance(element.getClass(), src.length + 1);

            for (int i = 0, j = 0; j < dst.length; ) {
                if (j == index) {
                    dst[j++] = element;
                } else {
                    dst[j++] = src[i++];
                }
            }
        }

        return dst;
    }

    public static void openGapInts(int[] a, int index, int amount) {
        assert a != null;

        // The last amount elements fall off the end, and the gap slots keep their old values. For
        // example, [1,2,3,4,5] with index 1 and amount 2 becomes [1,2,3,2,3].
        System.arraycopy(a, index, a, index + amount, a.length - index - amount);
    }

    /**
     * returns a new array with the char inserted at the index; later chars are shifted right by one.
     */
    public static char[] insertChar(char[] src, int index, char charToInsert) {
        assert index >= 0;

        char[] dst;

        if (src == null || src.length == 0) {
            assert index == 0;

            dst = new char[1];
            dst[0] = charToInsert;
        } else {
            assert index <= src.length;
            dst = new char[src.length + 1];

            for (int i = 0, j = 0; j < dst.length; ) {
                if (j == index) {
                    dst[j++] = charToInsert;
                } else {
                    dst[j++] = src[i++];
                }
            }
        }

        return dst;
    }

    /**
     * fills the given array partially with int values
     */
    public static void fillGapInts(int[] dst, int index, int amount, int x) {
        assert dst != null;

        // For example, [1,2,3,4,5] with index 1, amount 2 and x 9 becomes [1,9,9,2,3].
        System.arraycopy(dst, index, dst, index + amount, dst.length - index - amount);
        Arrays.fill(dst, index, index + amount, x);
    }

    /**
     * Moves <tt>a.length - index - amount</tt> elements from <tt>index</tt> to <tt>index + amount</tt>
     */
    public static void openGapObjects(Object[] a, int index, int amount) {
        assert a != null;

        System.arraycopy(a, index, a, index + amount, a.length - index - amount);
    }

    /**
     * fill a gap in an array
     * <p/>
     *
     * @param gapSize length of the gap
     */
    public static void fillGapObjects(Object[] a, int index, int gapSize, Object b) {
        assert a != null;
        assert b != null;

        System.arraycopy(a, index, a, index + gapSize, a.length - index - gapSize);
        Arrays.fill(a, index, index + gapSize, b);
    }

    public static Object[] toArray(Collection col) {
        assert col != null;

        // The array is sized by col.size(), so the collection must not change while it is being
        // iterated.
        Object[] a = new Object[col.size()];

        int count = 0;
        for (Object o : col) {
            a[count++] = o;
        }

        return a;
    }

    /**
     * <code>false</code> if null array passed in
     */
    public static final boolean hasNoNulls(Object[] a) {
        if (a == null) {
            return false;
        }

        for (Object o : a) {
            if (o == null) {
                return false;
            }
        }

        return true;
    }

    public static int max3(int a, int b, int c) {
        return Math.max(a, Math.max(b, c));
    }

    /**
     * largest of the non-negative values, starting from <code>0</code>
     */
    public static int maxOf(int[] x) {
        assert x != null;
        assert x.length > 0;

        // Starting at 0 means the result is never negative.
        int max = 0;

        for (int i : x) {
            assert i >= 0;
            max = Math.max(max, i);
        }

        return max;
    }

    /**
     * merge sort that moves the elements of a second array along with the sorted ones
     */
    private static void mergeSortComparable(Comparable[] src, Comparable[] dest, int low, int high, int off, Object[]
            srcExtra, Object[] destExtra) {
        // src and dest swap roles at each level of recursion. off maps indices in dest to indices
        // in src; the top-level call passes off 0 with a clone as src. Every element move is
        // mirrored in the extra arrays, so pairs stay together.
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < MAX_SIZE_HINT) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low && dest[j - 1].compareTo(dest[j]) > 0; j--) {
                    swapPaired(dest, destExtra, j, j - 1);
                }
            }

            return;
        }

        // Recursively sort halves of dest into src
        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = (low + high) >> 1;
        mergeSortComparable(dest, src, low, mid, -off, destExtra, srcExtra);
        mergeSortComparable(dest, src, mid, high, -off, destExtra, srcExtra);

        // If list is already sorted, just copy from src to dest.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (src[mid - 1].compareTo(src[mid]) <= 0) {
            System.arraycopy(src, low, dest, destLow, length);

            System.arraycopy(srcExtra, low, destExtra, destLow, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
            // Using <= takes from the left half on ties, which keeps the sort stable.
            if (q >= high || p < mid && src[p].compareTo(src[q]) <= 0) {
                dest[i] = src[p];

                destExtra[i] = srcExtra[p++];
            } else {
                dest[i] = src[q];
                destExtra[i] = srcExtra[q++];
            }
        }
    }

    /**
     * merge sort that moves the elements of a second array along with the sorted chars
     */
    private static void mergeSortChars(char[] src, char[] dest, int low, int high, int off, Object[] srcExtra, Object[]
            destExtra) {
        int length = high - low;

        // Insertion sort on smallest arrays
        if (length < MAX_SIZE_HINT) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low && dest[j - 1] > dest[j]; j--) {
                    swapPairedChars(dest, destExtra, j, j - 1);
                }
            }

            return;
        }

        // Recursively sort halves of dest into src
        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = (low + high) >> 1;
        mergeSortChars(dest, src, low, mid, -off, destExtra, srcExtra);
        mergeSortChars(dest, src, mid, high, -off, destExtra, srcExtra);

        // If list is already sorted, just copy from src to dest.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (src[mid - 1] <= src[mid]) {
            System.arraycopy(src, low, dest, destLow, length);

            System.arraycopy(srcExtra, low, destExtra, destLow, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
            if (q >= high || p < mid && src[p] <= src[q]) {
                dest[i] = src[p];

                destExtra[i] = srcExtra[p++];
            } else {
                dest[i] = src[q];
                destExtra[i] = srcExtra[q++];
            }
        }
    }

    public static String[] copyPrefix(String[] a, int max) {
        assert a != null;
        assert max >= 0;

        // count is the smaller of max and a.length.
        int count = max < a.length ? max : a.length;
        String[] a2 = new String[count];

        for (int i = 0; i < count; i++) {
            a2[i] = a[i];
        }

        return a2;
    }

    /**
     * Removes <code>numToDelete</code> elements at <code>index</code> by shifting later elements down
     */
    public static void closeGapInts(int[] a, int index, int numToDelete) {
        assert a != null;

        // The last numToDelete slots keep their old values, which are now duplicates.
        System.arraycopy(a, index + numToDelete, a, index, a.length - index - numToDelete);
    }

    /**
     * Removes <code>numToDelete</code> elements at <code>index</code> by shifting later elements down
     */
    public static void closeGapObjects(Object[] a, int index, int numToDelete) {
        assert a != null;

        System.arraycopy(a, index + numToDelete, a, index, a.length - index - numToDelete);
    }

    /**
     * shifts the elements left by one and sets the last reference to null
     */
    public static void removeFirst(Object[] a) {
        if (a == null) {
            return;
        }

        // Arrays of length 0 or 1 are left unchanged.
        if (a.length > 1) {
            System.arraycopy(a, 1, a, 0, a.length - 1);
            a[a.length - 1] = null;
        }
    }

    /**
     * sort array of objects along with another array
     */
    public static void sortPaired(Comparable[] paired, Object[] other) {
        assert paired != null;
        assert other != null;
        assert paired.length == other.length;

        // The clones serve as scratch space; paired and other are both sorted in place.
        mergeSortComparable(paired.clone(), paired, 0, paired.length, 0, other.clone(), other);
    }

    /**
     * sort the top (lowest indices) elements given end
     */
    public static void sortPairedChars(char[] src, Object[] other, int end) {
        assert src != null;
        assert other != null;
        assert src.length == other.length;

        // Only indices 0 through end - 1 are sorted; the elements from end onward keep their
        // positions.
        mergeSortChars(src.clone(), src, 0, end, 0, other.clone(), other);
    }

    public static int sumOf(int[] a) {
        assert a != null;

        int total = 0;

        for (int i : a) {
            // The sum wraps on int overflow.
            total += i;
        }

        return total;
    }

    /**
     * sum of the values plus <code>weight</code> between each pair of neighbours;
     * <code>0</code> is returned if array is empty
     * <p/>
     *
     * @param a      null is error
     * @param weight amount to add between elements
     */
    public static int weightedSum(int[] a, int weight) {
        assert a != null;

        if (a.length == 0) {
            return 0;
        }

        int total = 0;

        for (int i : a) {
            total += i;
        }

        // For example, [3,4,5] with weight 2 gives 12 + 2 * 2 = 16.
        return total + (a.length - 1) * weight;
    }

    /**
     * swap two elements of two different arrays. (they move together)
     *
     * @param a      source array to be swapped upon
     * @param b      source array to be swapped upon
     * @param src    source index in array
     * @param target target index in array
     */
    private static void swapPaired(Object[] a, Object[] b, int src, int target) {
        Object temp = a[src];
        a[src] = a[target];
        a[target] = temp;

        temp = b[src];
        b[src] = b[target];
        b[target] = temp;
    }

    /**
     * swap two elements of two different arrays. (they move together)
     *
     * @param a      source array to be swapped upon
     * @param b      source array to be swapped upon
     * @param src    source index in array
     * @param target target index in array
     */
    private static void swapPairedChars(char[] a, Object[] b, int src, int target) {
        char temp = a[src];
        a[src] = a[target];
        a[target] = temp;

        Object temp2 = b[src];
        b[src] = b[target];
        b[target] = temp2;
    }

    /**
     * may return the same object if it is not longer than <code>length</code>, or <code>null</code>
     * <p/>
     *
     * @param length length characters of result
     */
    public static char[] truncateChars(char[] chars, int length) {
        char[] dst;

        if (chars == null) {
            dst = null;
        } else if (chars.length > length) {
            dst = new char[length];
            System.arraycopy(chars, 0, dst, 0, length);
        } else {
            // The caller receives the same array rather than a copy.
            dst = chars;
        }

        return dst;
    }

    /**
     * {@link ArrayUtils#truncateChars(char[],int)} for <code>int</code> arrays
     */
    public static int[] truncateInts(int[] a, int length) {
        int[] dst;

        if (a == null) {
            dst = null;
        } else if (a.length > length) {
            dst = new int[length];
            System.arraycopy(a, 0, dst, 0, length);
        } else {
            dst = a;
        }

        return dst;
    }

    public static Object[] truncateArray(Object[] a, int length, Class dstType) {
        assert dstType != null;

        Object[] dst;

        if (a == null) {
            dst = null;
        } else if (a.length > length) {
            // dstType is the element type of the new array.
            dst = (Object[]) Array.newInstance(dstType, length);
            System.arraycopy(a, 0, dst, 0, length);
        } else {
            dst = a;
        }

        return dst;
    }

    private ArrayUtils() {
    }

    public static char[] padChars(char[] a, int length) {
        char[] b = new char[length];
        // Longer input is cut to length, and shorter input is padded with zero chars.
        System.arraycopy(a, 0, b, 0, Math.min(a.length, length));
        return b;
    }

    /**
     * true if any char in the range starting at <code>offset</code> is one of <code>targets</code>
     */
    public static boolean containsAnyChar(char[] a, int offset, int length, char[] targets) {
        assert offset >= 0;
        assert length > 0;
        assert offset + length <= a.length;

        // The outer loop over the range runs first, so the scan returns at the first matching
        // position in a.
        for (int i = offset; i < offset + length; i++) {
            for (int j = 0; j < targets.length; j++) {
                if (a[i] == targets[j]) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Searches for the key in the array between <code>startIndex</code> (inclusive) and <code>endIndex</code>
     * (exclusive) using the binary search algorithm.
     * <p/>
     * Returns the index of the key if found, else <code>-(insertion point + 1)</code>.
     */
    public static int binarySearchChar(char[] a, int startIndex, int endIndex, char key) {
        int low = startIndex;
        int high = endIndex - 1;

        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            char midVal = a[mid];

            if (midVal < key) {
                low = mid + 1;
            } else if (midVal > key) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }

        // The range must be sorted ascending. For example, searching 'c' in "abd" gives insertion
        // point 2 and returns -3.
        return -(low + 1);  // key not found.
    }

    /**
     * @param listOfObjects Array of objects
     * @param object        <code>Object</code> to search for
     * @return Returns < 0 for no match
     */
    public static int indexOfRef(Object[] listOfObjects, Object object) {
        // The comparison is by identity, and a null array throws NullPointerException, unlike
        // indexOfIdentity.
        for (int i = 0; i < listOfObjects.length; i++) {
            if (listOfObjects[i] == object) {
                return i;
            }
        }

        return -1;
    }

    /**
     * true if the buffer starts (at absolute position 0) with the given bytes
     */
    public static boolean startsWithBytes(ByteBuffer b, byte[] a) {

        // Absolute get calls are used, so the buffer's position is ignored and unchanged; only the
        // limit bounds the check.
        if (b.limit() < a.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (b.get(i) != a[i]) {
                return false;
            }
        }

        return true;
    }
}
