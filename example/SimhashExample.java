/*
 * Stores each command-line text under its argument index as id, then for each text signs it again,
 * prints every stored entry within Hamming distance 20 with its distance, and prints the id of the
 * nearest one.
 */
import com.galrotra.simhash.db.SimhashDBInMemory;
import com.galrotra.simhash.entity.SignatureData;
import com.galrotra.simhash.util.SimHashUtil;

/**
 * 示例：每个参数为一段文本，按其位置保存，再逐一查询其近似文本.
 */
public class SimhashExample {
	public static void main(String[] args) {
		SimhashDBInMemory db = new SimhashDBInMemory();
		for (int i = 0; i < args.length; i++) {
			// Index i is the dataId that the query results report back.
			db.saveByContent(args[i], (long) i);
		}
		for (int i = 0; i < args.length; i++) {
			String signature = SimHashUtil.getSignature(args[i]);
			StringBuilder found = new StringBuilder();
			for (SignatureData data : db.query(signature, 20)) {
				found.append(' ').append(data.getDataId()).append(" (distance ").append(data.getDistance()).append(')');
			}
			System.out.println("text " + i + ": signature " + signature);
			System.out.println("  within 20:" + found);
			System.out.println("  nearest: " + db.query(signature, 20, 1).getDataId());
		}
	}
}
