/*
 * Holds a message with eight string fields, three long fields, one int field and a repeated bk
 * field, numbered 1 to 13, and converts it to and from a tagged wire form. do__4 computes the
 * encoded size, do__6 writes the fields and do__7 reads them back, and all three use the same
 * field numbers. The size and write methods skip the same default values, so a change to one field
 * must be made in all three methods. do__3 builds a fresh instance from a byte array.
 */
package com.google.android.gms.c;

public final class bl extends ba<bl> {
    public String for_;
    public String int_;
    public long new_;
    public String try_;
    public long byte_;
    public long case_;
    public String char_;
    public String else_;
    public String goto_;
    public String long_;
    public String this_;
    public int void_;
    /**
     * Repeated field 13. Null entries are neither counted nor written, and the parser grows this
     * array instead of replacing it.
     */
    public bk[] break_;
    /**
     * Starts every field at the value the size and write methods skip, so a fresh instance adds
     * none of its own fields to the encoding.
     */
    public bl() {
        this.for_ = "";
        this.int_ = "";
        this.new_ = 0L;
        this.try_ = "";
        this.byte_ = 0L;
        this.case_ = 0L;
        this.char_ = "";
        this.else_ = "";
        this.goto_ = "";
        this.long_ = "";
        this.this_ = "";
        this.void_ = 0;
        this.break_ = bk.try_();
        this.do__2 = null;
        this.if__2 = -1;
    }

    public static bl do__3(byte[] array) {
        return bg.do__2(new bl(), array);
    }

    @Override
    protected final int do__4() {
        // Starts from the superclass size so that whatever the superclass writes in do__6 is
        // counted too.
        int computeSerializedSize = super.do__4();
        // Strings count only when non-null and non-empty, and numbers only when non-zero, which
        // are the same tests do__6 uses. If the tests differed, the computed size would disagree
        // with the bytes written.
        if (this.for_ != null && !this.for_.equals("")) computeSerializedSize += ay.if__6(1, this.for_);
        if (this.int_ != null && !this.int_.equals("")) computeSerializedSize += ay.if__6(2, this.int_);
        if (this.new_ != 0L) computeSerializedSize += ay.if__4(3, this.new_);
        if (this.try_ != null && !this.try_.equals("")) computeSerializedSize += ay.if__6(4, this.try_);
        if (this.byte_ != 0L) computeSerializedSize += ay.if__4(5, this.byte_);
        if (this.case_ != 0L) computeSerializedSize += ay.if__4(6, this.case_);
        if (this.char_ != null && !this.char_.equals("")) computeSerializedSize += ay.if__6(7, this.char_);
        if (this.else_ != null && !this.else_.equals("")) computeSerializedSize += ay.if__6(8, this.else_);
        if (this.goto_ != null && !this.goto_.equals("")) computeSerializedSize += ay.if__6(9, this.goto_);
        if (this.long_ != null && !this.long_.equals("")) computeSerializedSize += ay.if__6(10, this.long_);
        if (this.this_ != null && !this.this_.equals("")) computeSerializedSize += ay.if__6(11, this.this_);
        if (this.void_ != 0) computeSerializedSize += ay.if__3(12, this.void_);
        // A null or empty repeated field adds nothing.
        if (this.break_ == null) return computeSerializedSize;
        if (this.break_.length <= 0) return computeSerializedSize;
        int i = 0;
        while (true) {
            int n = computeSerializedSize;
            if (i >= this.break_.length) return n;
            final bk element = this.break_[i];
            // Each non-null element adds its own tagged size, so with three elements of which one
            // is null, only two are counted.
            if (element != null) computeSerializedSize += ay.if__5(13, element);
            ++i;
        }
    }

    @Override
    public final bg do__7(final ax input) {
        // Reads fields by wire tag until the end of the input.
        while (true) {
            final int tag = input.do__3();
            // Each case value is the field number times eight plus the wire type: 10 is 1*8+2 for
            // string field 1, 24 is 3*8+0 for long field 3, 96 is 12*8+0 for the int field, and
            // 106 is 13*8+2 for the repeated field.
            switch (tag) {
                // Tag 0 ends the message.
                case 0:
                    return this;
                case 10:
                    this.for_ = input.int_();
                    continue;
                case 18:
                    this.int_ = input.int_();
                    continue;
                case 24:
                    this.new_ = input.if__2();
                    continue;
                case 34:
                    this.try_ = input.int_();
                    continue;
                case 40:
                    this.byte_ = input.if__2();
                    continue;
                case 48:
                    this.case_ = input.if__2();
                    continue;
                case 58:
                    this.char_ = input.int_();
                    continue;
                case 66:
                    this.else_ = input.int_();
                    continue;
                case 74:
                    this.goto_ = input.int_();
                    continue;
                case 82:
                    this.long_ = input.int_();
                    continue;
                case 90:
                    this.this_ = input.int_();
                    continue;
                case 96:
                    this.void_ = input.for_();
                    continue;
                case 106: {
                    final int arrayLength = bj.do__2(input, 106);
                    int length;
                    if (this.break_ == null) {
                        length = 0;
                    } else {
                        length = this.break_.length;
                    }
                    // The merged array keeps the elements already present and appends arrayLength
                    // new ones. With two existing elements and arrayLength 3 it has five slots,
                    // and indices 2 to 4 are filled from the input.
                    final bk[] items = new bk[arrayLength + length];
                    if (length != 0) System.arraycopy(this.break_, 0, items, 0, length);
                    // After each new element except the last, the tag in front of the next element
                    // is consumed. The last element is read below without a tag read, so the outer
                    // loop's tag read sees whatever follows the run.
                    while (true) {
                        if (length >= items.length - 1) break;
                        items[length] = new bk();
                        input.do__5(items[length]);
                        input.do__3();
                        ++length;
                    }
                    items[length] = new bk();
                    input.do__5(items[length]);
                    this.break_ = items;
                    continue;
                }
                // Unknown tags go to the superclass. When it returns false, parsing stops and the
                // message read so far is returned.
                default:
                    if (!super.do__5(input, tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    @Override
    public final void do__6(final ay output) throws az {
        // Fields are written in ascending field-number order, under the same non-default tests as
        // do__4.
        if (this.for_ != null && !this.for_.equals("")) output.do__13(1, this.for_);
        if (this.int_ != null && !this.int_.equals("")) output.do__13(2, this.int_);
        if (this.new_ != 0L) output.do__11(3, this.new_);
        if (this.try_ != null && !this.try_.equals("")) output.do__13(4, this.try_);
        if (this.byte_ != 0L) output.do__11(5, this.byte_);
        if (this.case_ != 0L) output.do__11(6, this.case_);
        if (this.char_ != null && !this.char_.equals("")) output.do__13(7, this.char_);
        if (this.else_ != null && !this.else_.equals("")) output.do__13(8, this.else_);
        if (this.goto_ != null && !this.goto_.equals("")) output.do__13(9, this.goto_);
        if (this.long_ != null && !this.long_.equals("")) output.do__13(10, this.long_);
        if (this.this_ != null && !this.this_.equals("")) output.do__13(11, this.this_);
        if (this.void_ != 0) output.do__10(12, this.void_);
        if (this.break_ != null && this.break_.length > 0) {
            for (int i = 0; i < this.break_.length; ++i) {
                final bk element = this.break_[i];
                if (element != null) output.do__12(13, element);
            }
        }
        // The superclass writes its part last, after field 13.
        super.do__6(output);
    }
}
