-- ERP database of the stand-in: customers (sc_dwxx) and staff (hr_staff); clientsig/fileid name a picture in files/
CREATE TABLE sc_dwxx (id INT PRIMARY KEY, epid VARCHAR(20), name VARCHAR(60), clientsig VARCHAR(20));
INSERT INTO sc_dwxx VALUES (1, '56233', '张丽服饰', '900101'), (2, '56233', '李四', ''), (3, '10001', '王五', '900101');
CREATE TABLE hr_staff (id INT PRIMARY KEY, epid VARCHAR(20), code VARCHAR(10), name VARCHAR(60), fileid VARCHAR(20));
INSERT INTO hr_staff VALUES (1, '56233', '000', '管理员', '900201'), (2, '56233', '001', '店员', NULL);
