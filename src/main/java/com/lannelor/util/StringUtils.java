/*
 * Maps form field keys and material type codes to Chinese display labels and upload instructions.
 * StringTransformation matches field names and returns null for any unlisted key. The two int
 * methods share the numbering 1 to 10 and return the same not-found text for any other code.
 */
package com.lannelor.util;

public class StringUtils {

	public static String StringTransformation(String src) {
		String result = null;
		// Both numbered contact entries map to one label, so the result does not say which contact
		// it was.
		if (src.equals("contactor1Name") || src.equals("contactor2Name")) {
			result = "联系人姓名";
			// Only this branch logs, using the key as both tag and message.
			LogUtil.i(src, src);
		} else if (src.equals("contactor1Phone") || src.equals("contactor2Phone")) {
			result = "联系人电话";
		} else if (src.equals("corporationName")) {
			result = "单位名称";
		} else if (src.equals("corporationContact")) {
			result = "单位联系方式";
		} else if (src.equals("corporationAdress")) {
			result = "单位地址";
		} else if (src.equals("jobPlace")) {
			result = "工作职位";
		} else if (src.equals("incomePerMonth")) {
			result = "月薪收入";
		} else if (src.equals("creditCardNum1")) {
			result = "信用卡号";
		} else if (src.equals("address")) {
			result = "居住地址";
		} else if (src.equals("housePhone")) {
			result = "住址电话";
		} else if (src.equals("photoIdCard")) {
			result = "身份证照片";
		}
		return result;
	}

	public static String IntegerTransformation(int src) {
		String result = null;
		switch (src) {
		case 1:
			result = "工作证明照片";
			break;
		case 2:
			result = "收入证明照片";
			break;
		case 3:
			result = "信用卡照片";
			break;
		case 4:
			result = "住址证明照片";
			break;
		case 5:
			result = "学历照片";
			break;
		case 6:
			result = "房产证照片";
			break;
		case 7:
			result = "车产证照片";
			break;
		case 8:
			result = "技术职称照片";
			break;
		case 9:
			result = "结婚证照片";
			break;
		case 10:
			result = "身份证照片";
			break;
		// Codes outside 1 to 10, including 0 and negatives, fall through to the not-found text
		// rather than null.
		default:
			result = "资料找不到";
			break;
		}
		return result;
	}

	public static String TextTransformation(int src) {
		String result = null;
		switch (src) {
		case 1:
			result = "请根据自己的情况上传以下资料（任意选一）：\n" + "1.劳动合同\n" + "2.工作证明（最近一个月,需加盖公司财务章/公章/人力资源章）\n" + "3.公务员证\n" + "4.保险业务员展业证\n"
					+ "5.营业执照相关资料（显示法人为客户本人）\n";
			break;
		case 2:
			result = "请提供有效的收入证明照片";
			break;
		case 3:
			// The leading spaces here and in case 10 are part of the returned text.
			result = "        请拍摄信用卡的证明，确保图片清晰，字迹可见";
			break;
		case 4:
			result = "请根据自己的情况上传以下资料：必须为最近2个月内开具的住址证明（任意选一）：\n" + "1.税单，地税发票\n" + "2.月度银行卡账单\n" + "3.有效单据，包含电费单，水费单，燃气单，电话费单\n"
					+ "4.手机服务账单\n" + "5.网络服务账单\n" + "6.有线电视账单\n" + "7.租凭合同（合同期限有效）\n" + "8.居委会/街道办事处/物业公司出具并加盖公章的居住证明材料（两周内）";
			break;
		case 5:
			result = "请提供可证明学历的学历证书，如毕业证书、学位证书等";
			break;
		case 6:
			result = "请根据自己的情况上传以下资料（任意选一）：\n" + "1.抵押贷款合同\n" + "2.房屋所有权证\n" + "3.房屋购买合同\n" + "4.购房发票";
			break;
		case 7:
			result = "请提供有效的行政证内页照";
			break;
		case 8:
			result = "请提供可证明工作能力的职称证明";
			break;
		case 9:
			result = "请提供有效的结婚证内页照";
			break;
		// Code 10 pairs with the ID-card photo title in IntegerTransformation; its four parts are
		// joined by newline characters.
		case 10:
			result = "        身份证照片要求原件拍摄，照片不得涂改，需确保完整、水印、文字、图片、证件号码清晰可辨.\n"
					+ "        如是一代身份证，证件上需有有效盖章.\n" + "        申请人真实姓名和证件号码与提交的证件信息一致.\n" + "        证件都需要彩色原件的数码照片.";
			break;
		default:
			result = "资料找不到";
			break;
		}
		return result;
	}
}
