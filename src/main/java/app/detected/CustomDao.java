package app.detected;

import app.scan.entry.VirusEntry;

import java.util.ArrayList;

/**
 * The detected-threats DAO of VirusDataBase (its detected table): every detection, their count,
 * one added, and the detection of one package.
 */
public interface CustomDao {
	ArrayList getAllDetected();

	int countDetected();

	void insertDetected(VirusEntry virusEntry);

	VirusEntry findDetectedByPackage(String pkg);
}
