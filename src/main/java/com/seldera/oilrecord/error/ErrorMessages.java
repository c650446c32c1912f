/*
 * Maps a result code, given as a string, to a Korean message that can be shown to the user.
 */
package com.seldera.oilrecord.error;

public class ErrorMessages {

    /**
     * Codes match only by exact string equality, so "05" does not match "5". A null argument makes
     * the String switch throw NullPointerException, so callers must pass a non-null code.
     */
    public static String getErrorMessage(String sErrorMessage) {

		// Any code with no case, for example "9", returns this default, which says the requested
		// information could not be fetched.
		String sMessage = "요청한 정보를 가져오지 못했습니다.";

		switch(sErrorMessage) {

			case "0" :
				//	정상
				sMessage = "정상적으로 처리되었습니다.";
				break;
			case "1" :
				//	System Error
				sMessage = "시스템 에러가 발생하였습니다.";
				break;
			case "2" :
				//  필수 요청Paremeter 미존재
				sMessage = "필수 요청 Parameter가 존재하지 않습니다.";
				break;
			case "3" :
				//  필수 요청 Parameter 오류
				sMessage = "필수 요청 Parameter가 잘못되었습니다.";
				break;
			case "4" :
				//  결과가 없는 경우
				sMessage = "결과가 존재하지 않습니다.";
				break;
			case "5" :
				//  필수 요청 Parameter(인증키) 미존재
				sMessage = "필수 요청 Parameter(인증키)가 존재하지 않습니다.";
				break;
			case "6" :
				//  등록되지 않는 Key
				sMessage = "등록되지 않은 키 입니다.";
				break;
			case "7" :
				//  사용할 수 없는(등록은 되었으나, 일시적으로 사용중지된) Key
				sMessage = "사용할 수 없는(등록은 되었으나, 일시적으로 사용중지된) 키입니다.";
				break;
			case "8" :
				//  Key 요청 제한 초과
				sMessage = "요청 제한을 초과하였습니다.";
				break;
			// Codes 20 to 32 report problems with a request about a location, a route, a stop or a
			// bus arrival, rather than with the key or the system.
			case "20" :
				sMessage = "잘못된 위치로 요청하였습니다. 위경도 좌표값이 정확한지 확인하십시오.";
				break;
			case "21" :
				sMessage = "노선번호는 1자리 이상 입력하세요.";
				break;
			case "22" :
				sMessage = "정류소 명/번호는 1자리 이상 입력하세요.";
				break;
			case "23" :
				sMessage = "버스 도착 정보가 존재하지 않습니다.";
				break;
			case "31" :
				sMessage = "존재하지 않는 출발 정류소 아이디(ID)/번호 입니다.";
				break;
			case "32" :
				sMessage = "존재하지 않는 도착 정류소 아이디(ID)/번호 입니다.";
				break;
			case "99" :
				sMessage = "API서비스 준비중입니다.";
				break;
			// Codes 500 and 503 share the same delay text and differ only in the bracketed HTTP
			// code. The embedded newlines split the text into three display lines.
			case "500" :
				//  Internal Server Error
				sMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.\n[ 에러 코드 : 500, Internal Server Error ]";
				break;
			case "503" :
				//  Service Unavailable
				sMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.\n[ 에러 코드 : 503, Service Unavailable ]";
				break;
			// Codes 1000 to 1002 each name a different external transit information system as the
			// source of the delay. Code 1003 gives the same delay text without naming a source.
			case "1000" :
				//  경기도 버스정보Service System(www.gbis.go.kr)
				sMessage = "경기도 버스정보시스템(www.gbis.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
				break;
			case "1001" :
				//  서울시 대중교통정보시스템(m.bus.go.kr)
				sMessage = "서울시 대중교통정보시스템(m.bus.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
				break;
			case "1002" :
				//  인천버스정보관리시스템(bus.incheon.go.kr)
				sMessage = "인천버스정보관리시스템(bus.incheon.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
				break;
			case "1003" :
				//  ERROR
				sMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
				break;
			case "1100" :
				//  위젯 정보가 없는경우
				sMessage = "위젯 정보가 존재하지 않습니다. 위젯을 재생성 해보세요.";
				break;
		}

		return sMessage;

	}
}
