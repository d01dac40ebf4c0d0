package app.dns;

import java.util.Locale;

import app.util.CommonUtils;

public class LabeledValue {
	public int value;
	public Object payload;
	public final int kind;

	public LabeledValue(Object obj, int val, int kind) {
		super();
		this.kind = kind;
		value = val;
		payload = obj;
	}

	@Override
	public String toString() {
        if (this.kind == 0) {
            return String.format(Locale.ENGLISH, CommonUtils.xorDecode("", ""), (String) payload, value);
        }
        return super.toString();
    }

}
