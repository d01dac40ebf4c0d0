package app.dns;

import java.math.BigInteger;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.Vector;

import app.util.CommonUtils;

public class CidrAggregator {
	
	public static class Subnet implements Comparable<Object> {
		public BigInteger address;
		public boolean selected;
		public int prefix;
		public BigInteger lastCache;
		public BigInteger firstCache;
		public boolean ipv4;

        public BigInteger firstAddress() {
            if (this.firstCache == null) this.firstCache = computeBound(false);
            return firstCache;
        }

        public BigInteger lastAddress() {
            if (lastCache == null) this.lastCache = computeBound(true);
            return lastCache;
        }

        public final BigInteger computeBound(boolean last) {
            BigInteger bInt = this.address;
            int bit_len = ipv4 ? 32 - prefix : 128 - prefix;

            for (int x = 0; x < bit_len; ++x) {
                if (last) {
                    bInt = bInt.setBit(x);
                } else {
                    bInt = bInt.clearBit(x);
                }
            }
            return bInt;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Subnet)) return super.equals(other);

            Subnet that = (Subnet) other;

            return this.prefix == that.prefix && that.firstAddress().equals(this.firstAddress());
        }

		public Subnet[] split() {
			// split ourselves into two
			Subnet a = new Subnet(this.firstAddress(), this.prefix + 1, this.selected, this.ipv4);
			Subnet b = new Subnet(a.lastAddress().add(BigInteger.ONE), this.prefix + 1, this.selected, this.ipv4);

            return new Subnet[]{a, b};
        }

	public Subnet(BigInteger b, int prefix, boolean selected, boolean ipv4) {
			this.address = b;
			this.prefix = prefix;
			this.selected = selected;
			this.ipv4 = ipv4;
		}

		public Subnet(LabeledValue labeled_value, boolean selected) {
			this.selected = selected;
			String[] parts = ((String) labeled_value.payload).split(CommonUtils.xorDecode("", ""));

			long dotsparsed =
					0 + ((Long.parseLong(parts[0])) << 24)
						  + ((Integer.parseInt(parts[1])) << 16)
						  + ((Integer.parseInt(parts[2])) << 8)
						  + (Integer.parseInt(parts[3]));

			this.address = BigInteger.valueOf(dotsparsed);

                this.prefix = labeled_value.value;

            this.ipv4 = true;
		}

		public boolean overlaps(Subnet other) {
			BigInteger first_a = this.firstAddress(), first_b = other.firstAddress();
			BigInteger last_a = this.lastAddress(), last_b = other.lastAddress();
			boolean startInside = first_a.compareTo(first_b) != 1;
			boolean endInside = last_a.compareTo(last_b) != -1;
			return startInside && endInside;
		}

		public String toAddressString() {
			long result = address.longValue();
			return String.format(Locale.US, CommonUtils.xorDecode("", ""),
					(result >> 24) % 256, (result >> 16) % 256,
					(result >>  8) % 256, result % 256);
		}
		@Override
		public String toString() {
			if (ipv4) return String.format(Locale.US, CommonUtils.xorDecode("", ""), toAddressString(), this.prefix);
			else {
				boolean front = true;
				String result = null;
				BigInteger n = address;
				while (n.compareTo(BigInteger.ZERO) == 1) {
					long current = n.mod(BigInteger.valueOf(65536)).longValue();
					if (result != null || current != 0) {//skip the first if it's null and 0
						if (result == null && !front) result = CommonUtils.xorDecode("", "");
						if (front)
							result = String.format(Locale.US,
								CommonUtils.xorDecode("", ""),
								current,
								result);
						else
							result = String.format(Locale.US,
								CommonUtils.xorDecode("", ""),
								current,
								result);
					}
					n = n.shiftRight(16);
					front = false;
				}
				return String.format(Locale.US, CommonUtils.xorDecode("", ""), result == null ? CommonUtils.xorDecode("", "") : result, this.prefix);
			}
		}

		@Override
		public int compareTo(Object b0) {
			int result;
			Subnet b = (Subnet)b0;
			result = this.firstAddress().compareTo(b.firstAddress());
            if (result == 0) {
                if (this.prefix > b.prefix) result = -1;
                else if (b.prefix == this.prefix) result = 0;
                else result = 1;
            }
			return result;
		}
	}

	public TreeSet<Subnet> subnets = new TreeSet<Subnet>();

    public Vector<Subnet> filter(boolean selected) {
		Vector<Subnet> result = new Vector<Subnet>();
		for (Subnet subnet : this.subnets) {
			if (subnet.selected == selected) {
				result.add(subnet);
			}
		}
		return result;
	}

	public Vector<Subnet> aggregate() {
		PriorityQueue<Subnet> subnets = new PriorityQueue<Subnet>(this.subnets);
		TreeSet<Subnet> results = new TreeSet<Subnet>();

		Subnet current = subnets.poll();

		// check if they overlap:
		while (current != null) {
			Subnet next = subnets.poll();
			if (next != null && ((current.lastAddress().compareTo(next.firstAddress()) != -1))) {
				if (current.firstAddress().equals(next.firstAddress()) && current.prefix >= next.prefix) {
					if (current.selected != next.selected) {
						Subnet[] chunks = next.split();
						if (!subnets.contains(chunks[1]))
							subnets.add(chunks[1]);
						if (!chunks[0].lastAddress().equals(current.lastAddress())) {
							if (!subnets.contains(chunks[0]))
								subnets.add(chunks[0]);
						}
						continue;
					}
				} else {
					// same selection: next lies inside current, drop it
					if (current.selected == next.selected) {
						continue;
					}
					// split this one and re-add the currently chosen one
					Subnet[] cs = current.split();
					if (cs[1].prefix != next.prefix) {
                        subnets.add(cs[1]);
                    }
					subnets.add(next);

					current = cs[0];
					continue;
				}
			} else {
				results.add(current);
			}
			current = next;
		}
		
		Vector<Subnet> result_list = new Vector<Subnet>();
		for (Subnet subnet : results) {
			if (subnet.selected) result_list.add(subnet);
		}
		return result_list;
	}
}
