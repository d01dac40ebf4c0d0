package app.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CidrAggregatorTest {
    private static CidrAggregator.Subnet subnet(String address, int prefix, boolean included) throws Exception {
        return new CidrAggregator.Subnet(new BigInteger(1, InetAddress.getByName(address).getAddress()), prefix, included, true);
    }

    private static String[] routes(CidrAggregator.Subnet... subnets) throws Exception {
        CidrAggregator aggregator = new CidrAggregator();
        for (CidrAggregator.Subnet subnet : subnets) {
            aggregator.subnets.add(subnet);
        }
        List<String> result = new ArrayList<>();
        for (CidrAggregator.Subnet subnet : aggregator.aggregate()) {
            byte[] bytes = subnet.address.add(BigInteger.ONE.shiftLeft(32)).toByteArray();
            result.add(InetAddress.getByAddress(Arrays.copyOfRange(bytes, bytes.length - 4, bytes.length))
                    .getHostAddress() + "/" + subnet.prefix);
        }
        return result.toArray(new String[0]);
    }

    @Test
    public void aggregateCoversIncludedLessExcluded() throws Exception {
        assertArrayEquals(new String[]{"0.0.0.0/5", "8.0.0.0/7", "11.0.0.0/8", "12.0.0.0/6", "16.0.0.0/4",
                        "32.0.0.0/3", "64.0.0.0/2", "128.0.0.0/1"},
                routes(subnet("0.0.0.0", 0, true), subnet("10.0.0.0", 8, false)));
        assertArrayEquals(new String[]{"10.0.0.0/9"},
                routes(subnet("10.0.0.0", 8, true), subnet("10.128.0.0", 9, false)));
        assertArrayEquals(new String[]{"10.1.0.0/16"},
                routes(subnet("10.0.0.0", 8, false), subnet("10.1.0.0", 16, true)));
        assertArrayEquals(new String[]{"0.0.0.0/0"},
                routes(subnet("0.0.0.0", 0, true), subnet("10.0.0.0", 8, true)));
    }

    @Test
    public void overlapsAndSplit2() throws Exception {
        CidrAggregator.Subnet big = subnet("10.0.0.0", 8, true);
        assertTrue(big.overlaps(subnet("10.1.0.0", 16, false)));
        assertFalse(subnet("10.1.0.0", 16, false).overlaps(big));
        assertFalse(big.overlaps(subnet("11.0.0.0", 16, true)));
        CidrAggregator.Subnet[] halves = subnet("10.0.0.0", 8, true).split();
        assertTrue(halves[0].equals(subnet("10.0.0.0", 9, true)));
        assertTrue(halves[1].equals(subnet("10.128.0.0", 9, true)));
        assertTrue(halves[1].selected);
    }
}
